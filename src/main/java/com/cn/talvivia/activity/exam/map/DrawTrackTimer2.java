/*
 * Animates a list of drone points on the map, one point per tick. The total duration is the
 * per-step time multiplied by the number of points. On each tick the line is extended and the
 * drone marker is moved and rotated from the heading at the same index. headingList must have at
 * least as many entries as dronePoints.
 */
package com.cn.talvivia.activity.exam.map;

import android.os.CountDownTimer;

import com.cn.talvivia.R;
import com.cn.talvivia.utils.ToastUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class DrawTrackTimer2 extends CountDownTimer {
    private int index = 0;
    private MapBoxControl mMapBoxControl;
    private List<Short> headingList;
    private List<LatLng> list;

    /**
     * @param mapBoxControl 地图
     * @param headingList   方向角度
     * @param dronePoints   轨迹
     * @param timer         每次移动需要的时间
     */
    public DrawTrackTimer2(MapBoxControl mapBoxControl, List<Short> headingList, List<LatLng> dronePoints, long timer) {
        super(timer * dronePoints.size(), timer);
        this.headingList = headingList;
        this.list = dronePoints;
        this.mMapBoxControl = mapBoxControl;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This guard stops a tick that arrives after all points are drawn from reading past the
        // end of the list.
        if (index == list.size()) {
            return;
        }
        mMapBoxControl.drawDroneLine(list.get(index),R.color.font_color_green1);
        mMapBoxControl.addDronePoint(list.get(index));
        mMapBoxControl.setDroneRotation(headingList.get(index));
        index++;
    }

    @Override
    public void onFinish() {
        ToastUtil.showMessage("轨迹回放结束");
        // The lists are released at finish, so this instance cannot replay the track.
        list = null;
        headingList = null;
    }
}
