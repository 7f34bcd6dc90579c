/*
 * Replays a recorded flight track on the map, driven both by a countdown and by a seek bar. The
 * countdown ticks every 100 ms and moves the seek bar to match. Each change of seek bar progress
 * redraws the track up to that moment and moves and rotates the drone marker. setSeekBarData must
 * be called first, because it sets the bar's range and installs the listener that does the
 * drawing. A user's drag is reported through SeekBarCallBack once the touch ends, so the caller
 * can start a new timer from that position.
 */
package com.cn.talvivia.activity.exam.map;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.enity.FlyTrackEnity;
import com.cn.talvivia.utils.TimeUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.models.Position;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DrawTrackTimer extends CountDownTimer {
    private boolean isPause = false;
    private MapBoxControl mMapBoxControl;
    private ImageView mStartButton;
    private TextView tvSeekTime, tvTotalTime;
    private SeekBar mSeekBar;
    private long   totalTime = 0;
    private long mCountDownTime = 0;
    private CountDownCallback mCallback;
    private FlyTrackEnity.TrackBean mTrackBean;
    /**
     * @param mapBoxControl 地图
     * @param trackBean     轨迹数据
     * @param startButton   开关按钮，正在播放时状态为选中
     * @param seekBar       进度
     * @param seekTime      已播放时间
     * @param totalTime     总时间
     * @param countDownTime 倒计时时间
     * @param callback      每次计时回调一次
     */
    public DrawTrackTimer(MapBoxControl mapBoxControl, FlyTrackEnity.TrackBean trackBean,
                          ImageView startButton,
                          SeekBar seekBar,
                          TextView seekTime,
                          TextView totalTime,
                          long countDownTime,
                          @Nullable CountDownCallback callback) {
        // The countdown covers only the part still to play. countDownTime can be shorter than the
        // whole track when playback resumes partway through.
        super(countDownTime, 100);
        this.mStartButton = startButton;
        this.mSeekBar = seekBar;
        this.mMapBoxControl = mapBoxControl;
        this.tvSeekTime = seekTime;
        this.tvTotalTime = totalTime;
        this.mTrackBean = trackBean;
        long startTime = trackBean.getTracksStartTime();
        long endTime = trackBean.getTracksEndTime();
        // This is the track length in ms, measured from the first to the last track timestamp. It
        // is the same value that setSeekBarData uses as the seek bar maximum.
        this.totalTime = endTime - startTime;
        this.mCountDownTime = countDownTime;
        this.mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mStartButton.setSelected(true);
        if (mCallback != null) {
            mCallback.onCountDown(millisUntilFinished);
        }
        // The progress works out to totalTime minus millisUntilFinished, which places the bar
        // relative to the whole track. For example, with totalTime 60000, countDownTime 20000 and
        // 15000 left, the progress is 5000 + 40000 = 45000.
        mSeekBar.setProgress((int) (mCountDownTime - millisUntilFinished) + (int) (totalTime - mCountDownTime));
    }

    @Override
    public void onFinish() {
        if (mCallback != null) {
            mCallback.onCountDown(0);
        }
        // The bar is set to the track end at finish, since the last tick may stop short of it.
        mSeekBar.setProgress((int) totalTime);
        mStartButton.setSelected(false);
    }

    public void setSeekBarData(SeekBarCallBack callBack) {
        this.mSeekBarCallback = callBack;
        long startTime = mTrackBean.getTracksStartTime();
        long endTime = mTrackBean.getTracksEndTime();
        final long needTime = endTime - startTime;
        final List<FlyTrackEnity.TrackBean.TracksBean> flyTracksBeans = mTrackBean.getTracks();
        // Both labels start at the full duration, because the progress is set to needTime at the
        // end of this method.
        tvSeekTime.setText(TimeUtil.getInstance().computingTimeNew(needTime));
        tvTotalTime.setText("/" + TimeUtil.getInstance().computingTimeNew(needTime));
        mSeekBar.setMax((int) needTime);
        // The progress is set to 0 before the listener exists, so this reset draws nothing.
        mSeekBar.setProgress(0);
        this.totalTime = needTime;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The listener keeps this state across calls. lastPointCount detects when the user
            // seeks backwards. currentDronePoint keeps its previous index when no point matches.
            int lastPointCount = 0;
            int currentDronePoint = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is elapsed ms, so adding the start time turns it back into an absolute
                // track timestamp that can be compared with getUtcTime.
                long time = progress + startTime;
                tvSeekTime.setText(TimeUtil.getInstance().computingTimeNew(progress).isEmpty() ? "00:00" : TimeUtil.getInstance()
                        .computingTimeNew(progress));
                List<Position> lats = new ArrayList<>();
                for (int i = 0; i < flyTracksBeans.size(); i++) {
                    // Every point at or before the target time is included, and currentDronePoint
                    // ends on the last of those points.
                    if (flyTracksBeans.get(i).getUtcTime() <= time) {
                        lats.add(flyTracksBeans.get(i).getPosition());
                        currentDronePoint = i;
                    }
                }
                // Fewer points than last time means the position moved backwards. The drawn line
                // is then cleared before the shorter one is drawn, otherwise the later segment
                // would stay visible.
                if (lastPointCount > lats.size()){
                    showDroneTrackNew(lats,true);
                }else {
                    showDroneTrackNew(lats,false);
                }
                lastPointCount = lats.size();
                mMapBoxControl.addDronePoint(new LatLng(flyTracksBeans.get(currentDronePoint).getLat(),flyTracksBeans.get(currentDronePoint).getLon()));
                mMapBoxControl.setDroneRotation(flyTracksBeans.get(currentDronePoint).getHeading());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The callback fires only when the touch is released, not on each step of a drag.
                if (mSeekBarCallback != null) {
                    mSeekBarCallback.onProgressChange(seekBar.getProgress());
                }
            }
        });

        // This jump to the end runs through the listener. It draws the whole track and places the
        // drone at its last point.
        mSeekBar.setProgress((int) needTime);
        mStartButton.setSelected(false);
    }


    private SeekBarCallBack mSeekBarCallback;

    public interface SeekBarCallBack {
        void onProgressChange(long progress);
    }

    public interface CountDownCallback {
        void onCountDown(long time);
    }

    private void showDroneTrackNew(List<Position> lats,boolean isClear) {
        // An empty list skips the clearing as well, so seeking before the first point leaves the
        // previous line on screen.
        if (lats != null && lats.size() != 0) {
            if (isClear){
                mMapBoxControl.clearDroneLine();
            }
            mMapBoxControl.drawDroneLine_New(lats,
                    R.color.font_color_green1);
        }
    }



}
