/*
 * Wraps a content view so one of four states can be shown in its place. The constructor moves the
 * content into a new FrameLayout that takes over the content's slot and layout params in the old
 * parent, then adds centered loading, retry and empty views. It hands the retry view to the
 * listener and starts on the content state. Each show method routes to show(), which leaves
 * exactly the chosen view visible.
 */
package com.cn.talvivia.widgets.loading;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.talvivia.R;

/**
 * 缺省页管理类：把目标视图放进一个 FrameLayout（占用目标原来的位置和布局参数），
 * 在其中切换显示 加载中 / 加载失败重试 / 无数据 / 内容。
 */
public class LoadingAndRetryManager {

    private final View mContentView;
    private final View mLoadingView;
    private final TextView mRetryView;
    private final LinearLayout mEmptyView;
    private final ImageView mEmptyImg;
    private final TextView mEmptyTv;

    public LoadingAndRetryManager(View contentView, OnLoadingAndRetryListener listener) {
        mContentView = contentView;
        Context context = contentView.getContext();
        // 外层的滚动判断交给内容视图（例如 SwipeRefreshLayout 询问能否上滑）
        FrameLayout container = new FrameLayout(context) {
            @Override
            public boolean canScrollVertically(int direction) {
                return mContentView.getVisibility() == VISIBLE && mContentView.canScrollVertically(direction);
            }
        };
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // Without a parent, the container is not inserted anywhere and only wraps the content.
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // The content is removed from its old parent first because a view can have only one
            // parent. The container then takes the same index and params, so siblings keep their
            // order.
            parent.removeView(contentView);
            parent.addView(container, index, lp);
        }
        FrameLayout.LayoutParams match = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(contentView, match);

        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The padding is 24 dp converted to pixels; at density 2 it is 48 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER_HORIZONTAL);
        loading.setPadding(pad, pad, pad, pad);
        loading.addView(new ProgressBar(context));
        TextView loadingTv = new TextView(context);
        loadingTv.setText("加载中...");
        loading.addView(loadingTv);
        mLoadingView = loading;
        // Each state view gets its own copy of the centered params, so the views do not share one
        // LayoutParams object.
        container.addView(mLoadingView, new FrameLayout.LayoutParams(center));

        mRetryView = new TextView(context);
        mRetryView.setId(R.id.loading_retry);
        mRetryView.setText("加载失败，点击重试");
        mRetryView.setGravity(Gravity.CENTER);
        mRetryView.setPadding(pad, pad, pad, pad);
        container.addView(mRetryView, new FrameLayout.LayoutParams(center));

        mEmptyView = new LinearLayout(context);
        mEmptyView.setOrientation(LinearLayout.VERTICAL);
        mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyView.setPadding(pad, pad, pad, pad);
        mEmptyImg = new ImageView(context);
        mEmptyView.addView(mEmptyImg);
        mEmptyTv = new TextView(context);
        mEmptyTv.setText("暂无数据");
        mEmptyView.addView(mEmptyTv);
        container.addView(mEmptyView, new FrameLayout.LayoutParams(center));

        if (listener != null) {
            // The listener is called once, here, and only receives the retry view to attach its
            // click handling.
            listener.setRetryEvent(mRetryView);
        }
        // The content starts visible and the three state views start GONE.
        showContent();
    }

    /**
     * 设置无数据时的文字和图片
     */
    public void setEmpty(@StringRes int emptyDes, @DrawableRes int drawableId, Context context) {
        mEmptyTv.setText(context.getString(emptyDes));
        mEmptyImg.setImageResource(drawableId);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showRetry() {
        show(mRetryView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showContent() {
        show(mContentView);
    }

    private void show(View view) {
        // Any view other than these four hides all of them.
        mContentView.setVisibility(view == mContentView ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(view == mLoadingView ? View.VISIBLE : View.GONE);
        mRetryView.setVisibility(view == mRetryView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(view == mEmptyView ? View.VISIBLE : View.GONE);
    }
}
