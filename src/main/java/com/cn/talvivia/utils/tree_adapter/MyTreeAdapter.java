/*
 * Binds each course tree node to one row layout, after first running the superclass binding for
 * the same holder and node. The name is bold when the node's parent id is "0". A check marker
 * follows the node's checked flag. Non-leaf rows get an arrow that shows the expand state. A type
 * label is picked from the node's numeric type. Rows are recycled, so every branch sets visibility
 * explicitly rather than relying on the previous row's state.
 */
package com.cn.talvivia.utils.tree_adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ahao.basetreeview.model.TreeNode;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.enity.CourseChildrenEnity;
import com.cn.talvivia.utils.MTextUtils;

import java.util.List;

/**
 * des: 自定义树的适配器
 */

public class MyTreeAdapter extends SingleLayoutTreeAdapter<CourseChildrenEnity> {

    /**
     * Used only to load the up and down arrow drawables for expandable rows.
     */
    private Context mContext;

    public MyTreeAdapter(Context context, int layoutId, @Nullable List<TreeNode<CourseChildrenEnity>> datas) {
        super(layoutId, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TreeNode<CourseChildrenEnity> item) {
        super.convert(helper, item);

        CourseChildrenEnity bean = item.getData();

        TextView mTextView = helper.getView(R.id.tv_name);
        TextView tvType = helper.getView(R.id.tv_type);
        ImageView imageView = helper.getView(R.id.img_right);
        ImageView img = helper.getView(R.id.img);

        // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not a
        // row is checked.
        img.setVisibility(bean.isChecked() ? View.VISIBLE : View.INVISIBLE);

        mTextView.setText(MTextUtils.getNotNullData(bean.getName()));
        // getPId() must be non-null here or this throws; any parent id other than "0" gives normal
        // weight.
        mTextView.setTypeface(Typeface.defaultFromStyle(bean.getPId().equals("0") ? Typeface.BOLD : Typeface.NORMAL));
        if (item.isLeaf()) {
            imageView.setVisibility(View.GONE);
        } else {
            if (item.isExpand()) {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.select_top));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.select_down));
            }
            imageView.setVisibility(View.VISIBLE);
        }

        // 显示type
        tvType.setVisibility(View.VISIBLE);
        // Integer.valueOf throws NumberFormatException if the type is null or not a decimal
        // integer; a parsed value with no case, such as 8, falls to default and hides the label
        // that the line above made visible.
        switch (Integer.valueOf(bean.getType())) {
            case 10:
                tvType.setText(R.string.ground_station);
                break;
            case 7:
                tvType.setText(R.string.paper);
                break;
            case 9:
                tvType.setText(R.string.practice);
                break;
            case 6:
                tvType.setText(R.string.image_text);
                break;
            case 5:
                tvType.setText(R.string.video);
                break;
            case 4:
                tvType.setText(R.string.simulation);
                break;
            case 11:
                tvType.setText(R.string.custom);
                break;
            default:
                tvType.setVisibility(View.GONE);
                break;
        }

    }
}
