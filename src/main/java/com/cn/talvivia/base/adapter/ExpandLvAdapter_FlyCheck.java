/*
 * Feeds an expandable list in which each group is one FlyCheckEntity, shown by its name, and each
 * child is one of its check items, shown with a checkbox that mirrors the item's checked flag.
 * Group and child ids are positions and are declared unstable. Rows are inflated once and reused
 * through convertView.
 */
package com.cn.talvivia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.enity.FlyCheckEntity;

import java.util.List;

/**
 * 飞行检查：分组为检查类别，子项为检查项，勾选状态显示在右侧
 */
public class ExpandLvAdapter_FlyCheck extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference; callers change checked flags in these entities and call
     * notifyDataSetChanged to refresh the boxes.
     */
    private List<FlyCheckEntity> mDataList;

    public ExpandLvAdapter_FlyCheck(Context context, List<FlyCheckEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FlyCheckEntity.DeteItemsBean> itemList = mDataList.get(groupPosition).getDeteItems();
        // A null item list counts as zero children, so the group stays but has nothing to expand.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public FlyCheckEntity getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public FlyCheckEntity.DeteItemsBean getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getDeteItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within a group, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
        }
        FlyCheckEntity.DeteItemsBean item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_child)).setText(item.getName());
        CheckBox checkBox = convertView.findViewById(R.id.cb_child);
        // The child layout is shared with ExpandLvAdapter_Class, which never touches cb_child, so
        // the box is made visible here on every bind.
        checkBox.setVisibility(View.VISIBLE);
        // Set on every bind because a recycled row keeps the previous item's state; no change
        // listener is attached, so tapping does not write back to the item.
        checkBox.setChecked(item.isChecked());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
