/*
 * View contract tied to ExamStudentTestingPresenter that receives a list of Mapbox LatLng
 * coordinates through location.
 */
package com.cn.talvivia.activity.exam;

import com.cn.talvivia.base.mvp.IView;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * 考生画面接口协议
 */

public interface IExamStudentTestingView extends IView<ExamStudentTestingPresenter> {

    void location(List<LatLng> list);
}
