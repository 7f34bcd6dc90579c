// Stand-in for me.leefeng.lfrecyclerview.LFRecyclerView, which is not served: a RecyclerView
// (vertical list by default) that puts an optional header view at position 0 before the items of
// the adapter it is given, and calls onLoadMore when the list is scrolled to its end while
// load-more is on. Refresh does nothing here: every caller turns it off and refreshes through
// its own SwipeRefreshLayout.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LFRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = 0x10000777;

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private View mHeaderView;
    private boolean mLoadMore = true;
    private boolean mLoading;
    private LFRecyclerViewListener mListener;
    private HeaderAdapter mWrapper;

    public LFRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapper != null) {
            mWrapper.release();
        }
        mWrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    public void setRefresh(boolean refresh) {
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    /** The stand-in shows no refresh time, so there is nothing to hide. */
    public void hideTimeView() {
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && mLoadMore && !mLoading && mListener != null && !canScrollVertically(1)) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    /** Adds the header row in front of the caller's adapter and passes everything else to it. */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        HeaderAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        private int headerCount() {
            return mHeaderView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + mInner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            return mInner.getItemViewType(position - headerCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(box) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_HEADER) {
                FrameLayout box = (FrameLayout) holder.itemView;
                box.removeAllViews();
                if (mHeaderView.getParent() != null) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                box.addView(mHeaderView);
                return;
            }
            mInner.onBindViewHolder(holder, position - headerCount());
        }
    }
}
