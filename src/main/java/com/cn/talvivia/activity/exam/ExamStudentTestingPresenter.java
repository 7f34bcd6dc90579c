/*
 * Presenter that hands a list of map coordinates straight to its view's location method.
 */
package com.cn.talvivia.activity.exam;

import android.content.Context;

import com.cn.talvivia.base.mvp.BasePresenter;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class ExamStudentTestingPresenter extends BasePresenter<IExamStudentTestingView>{
    private Context mContext;

    public ExamStudentTestingPresenter(IExamStudentTestingView rootView, Context mContext) {
        super(rootView);
        this.mContext = mContext;
    }

    /**
     * The list is passed on as given, so null or empty input reaches the view unchanged.
     */
    public void getLocation(List<LatLng> latLngs){
        mRootView.location(latLngs);
    }
}
