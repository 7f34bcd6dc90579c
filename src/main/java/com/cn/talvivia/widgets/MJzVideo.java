/*
 * Extends the JzvdStd video player so that completion, playing and pause each keep the base
 * behaviour, then log the moment and post an EventMsg with a fixed code and the current time on
 * the default EventBus.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import cn.jzvd.JzvdStd;

import com.cn.talvivia.base.EventMsg;

import org.greenrobot.eventbus.EventBus;

public class MJzVideo extends JzvdStd {
    public MJzVideo(Context context) {
        super(context);
    }

    public MJzVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.i("zzz", "播放完毕，" + System.currentTimeMillis());
        // The time is read again here, separately from the log line, so the posted time can differ
        // slightly from the logged one.
        EventMsg eventMsg = new EventMsg(7, System.currentTimeMillis());
        EventBus.getDefault().post(eventMsg);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.i("zzz", "开始播放，" + System.currentTimeMillis());
        // Subscribers tell playing (12) from pause (13) only by these numbers.
        EventMsg eventMsg = new EventMsg(12, System.currentTimeMillis());
        EventBus.getDefault().post(eventMsg);

    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        Log.i("zzz", "暂停播放，" + System.currentTimeMillis());
        EventMsg eventMsg = new EventMsg(13, System.currentTimeMillis());
        EventBus.getDefault().post(eventMsg);
    }
}
