/*
 * Shows a full-width, top-anchored list of branch schools and switches the user's current school
 * when one is tapped. newInstance packs the list into the arguments, and onActivityCreated reads
 * it back and builds the adapter. Each row shows a logo, a name and a marker on the current
 * tenant. A tap on an entry with a usable id posts the switch request, and only the success
 * callback broadcasts a sticky event and closes the dialog. onCreateView binds the views that
 * onActivityCreated and onDestroyView later use, so that order is required.
 */
package com.cn.talvivia.widgets;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.BranchSchoolEntity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChooseSchoolDialog extends DialogFragment {

    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    Unbinder unbinder;

    private List<BranchSchoolEntity> mDataList;
    private BaseQuickAdapter mAdapter;

    /**
     * The list must be a real ArrayList at run time, since the cast to ArrayList throws
     * ClassCastException otherwise.
     */
    public static ChooseSchoolDialog newInstance(List<BranchSchoolEntity> list){
        ChooseSchoolDialog dialog = new ChooseSchoolDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params apply; onStart sets the window
        // size instead.
        View view = inflater.inflate(R.layout.base_recyleview, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Arguments are read here, after onCreateView has bound mRecyView. The dialog must come from
     * newInstance, or getArguments returns null and this throws.
     */
    public void onActivityCreated(@Nullable Bundle bundle){
        super.onActivityCreated(bundle);
        Bundle arguments = this.getArguments();
        this.mDataList = arguments.getParcelableArrayList("data");
        this.initAdapter();
    }

    private void initAdapter() {
        this.mRecyView.setLayoutManager(new MLinearLayoutManager(this.getContext()));
        this.mAdapter = new BaseQuickAdapter(R.layout.item_school, this.mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Object entity) {
                BranchSchoolEntity school = (BranchSchoolEntity) entity;
                // A null entry returns early and leaves the recycled row's views as they were last
                // bound.
                if (school == null)return;
                ImageView logoView = helper.getView(R.id.img);
                Picassoo.loadRoundImg(ChooseSchoolDialog.this.getContext(), school.getLogo(), logoView, R.color.color_666);
                helper.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(school.getName()));
                // Only the school flagged as current tenant shows the right-hand marker.
                helper.getView(R.id.img_right).setVisibility(school.isCurrentTenant()?View.VISIBLE:View.GONE);
            }
        };
        this.mRecyView.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from mDataList, the same list the adapter was given, so the position maps
                // directly to the tapped school.
                final BranchSchoolEntity entity = mDataList.get(position);
                // Entries without an id are ignored, since the request sends the id as tenantId.
                if (entity != null && !MTextUtils.getInstance().isEmpty(entity.getId())) {
                    switchSchool(entity);
                }
            }
        });
    }

    private void switchSchool(final BranchSchoolEntity enity){
        // The request body is the JSON object {"tenantId": id}, serialized through GsonUtils.
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", enity.getId());
        OkGo.<ResponseBean>post(ApiConsts.getInstance().switchSchool()).upJson(GsonUtils.toString(map))
        .execute(new DialogCallback<ResponseBean>(this.getContext()) {
            protected void onSuccessd(ResponseBean bean) {
                // Posted sticky so subscribers that register after the dialog closes still receive
                // the new school name with event code 14.
                EventBus.getDefault().postSticky(new EventMsg(14, enity.getName()));
                // Dismissal happens only in the success callback, so the list stays open unless
                // the switch succeeds.
                ChooseSchoolDialog.this.dismiss();
            }
        });
    }

    public void onStart(){
        super.onStart();
        if (this.getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A transparent window background lets the layout's own background show instead of the
            // dialog's default one.
            this.getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.getContext(), R.color.transparent));
            WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
            params.width = dm.widthPixels;
            // With the width set to the screen width, the window spans the top edge.
            params.gravity = Gravity.TOP;
            this.getDialog().getWindow().setAttributes(params);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, leaving mRecyView null
        // afterwards.
        unbinder.unbind();
    }
}
