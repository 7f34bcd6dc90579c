/*
 * Binds VideoViewActivity's views. The constructor finds each required view in source, assigns it
 * to the matching target field and wires the layout_collect click to onViewClicked. unbind nulls
 * those fields and detaches the click listener. A second unbind throws, because target is already
 * null.
 */
package com.cn.talvivia.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.talvivia.R;
import com.cn.talvivia.widgets.MJzVideo;

public class VideoViewActivity_ViewBinding<T extends VideoViewActivity> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    private View layoutCollectView;

    @UiThread
    public VideoViewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or has another type, and the
        // description string names the field in that error.
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", MJzVideo.class);
        target.imgStatus_Collect = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus_Collect'", ImageView.class);
        target.tvStatus_Collect = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus_Collect'", TextView.class);
        target.mTvCoursenname = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCoursenname'", TextView.class);
        target.mRecyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'mRecyView'", RecyclerView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // Kept so that unbind can remove the listener from this view.
        layoutCollectView = Utils.findRequiredView(source, R.id.layout_collect, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not send two
        // collect requests.
        layoutCollectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideo = null;
        target.imgStatus_Collect = null;
        target.tvStatus_Collect = null;
        target.mTvCoursenname = null;
        target.mRecyView = null;
        target.line = null;

        // Detaching the listener drops its reference to target, the activity.
        layoutCollectView.setOnClickListener(null);
        layoutCollectView = null;

        this.target = null;
    }
}
