/*
 * Click handler that ticks every checklist item in a FlyCheckActivity, redraws the list, then
 * submits by clicking the bottom button.
 */
package com.cn.talvivia.activity.home_coach;

import android.view.View;

import com.cn.talvivia.enity.FlyCheckEntity;

import java.util.List;

class SelectAllListener implements View.OnClickListener {

    private final FlyCheckActivity activity;

    SelectAllListener(FlyCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing loaded the method returns early, so no submit is triggered.
        if (activity.mDataList == null || activity.mDataList.size() == 0) {
            return;
        }

        for (int i = 0; i < activity.mDataList.size(); i++) {
            FlyCheckEntity flyCheckEntity = activity.mDataList.get(i);
            List<FlyCheckEntity.DeteItemsBean> beanList = flyCheckEntity.getDeteItems();
            if (beanList != null && beanList.size() > 0) {
                for (FlyCheckEntity.DeteItemsBean itemsBean : beanList) {
                    itemsBean.setChecked(true);
                }
            }
        }
        activity.mAdapter.notifyDataSetChanged();
        // The button is enabled to match the all-checked state. performClick then runs its click
        // listener, which reaches submitData through onViewClicked.
        activity.mTvBottom.setEnabled(true);
        activity.mTvBottom.performClick();
    }
}
