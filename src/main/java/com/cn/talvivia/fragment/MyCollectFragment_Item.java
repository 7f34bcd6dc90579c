/*
 * Shows one kind of collected item as a paged list with pull-to-refresh and load-more: courses,
 * test questions, or videos, chosen by the type argument. newInstance stores the type, onCreate
 * copies it into mType, and mType then picks the row layout, the cast used on click, and the
 * element type of each request in getList. Pages of 15 are requested from the myCollect endpoint;
 * a swipe refresh resets mPageIndex to 0, load-more raises it, and a failed request steps it back.
 * Each successful response is merged into mDataList, the list the adapter was built on, and the
 * view is then redrawn with notifyDataSetChanged.
 */
package com.cn.talvivia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseHomeActivity;
import com.cn.talvivia.activity.home.CourseTestActivity;
import com.cn.talvivia.activity.home.VideoViewActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.CourseDetailEnity_Item;
import com.cn.talvivia.enity.CourseEnity;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.enity.VideoEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.widgets.RoundCornerImageView;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public  class MyCollectFragment_Item extends BaseFragment implements LFRecyclerView.LFRecyclerViewListener {

    /**
     * 0 means courses, 1 means questions, and any other value means videos; it is fixed once
     * onCreate has read it.
     */
    private int mType;

    /**
     * Zero-based page number sent as the "page" parameter; it starts at 0.
     */
    private int mPageIndex;


    /**
     * The same object is handed to mAdapter, so it is only changed in place with clear and addAll;
     * the rows on screen come from this shared list.
     */
    private List<Object> mDataList;
    private BaseQuickAdapter mAdapter;

    /**
     * The type must come in through the arguments: a fragment made with the plain constructor has
     * no arguments bundle, so onCreate would fail on getArguments().
     */
    public static MyCollectFragment_Item newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MyCollectFragment_Item fragment = new MyCollectFragment_Item();
        fragment.setArguments(args);
        return fragment;
    }


    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    Unbinder unbinder;
    private LoadingAndRetryManager mLoadingManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyleview, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initAdapter creates mLoadingManager, so it must run before showLoading, and it uses
        // views that are bound only after onCreateView.
        initAdapter();
        mLoadingManager.showLoading();
        getList();
    }

    private void initAdapter() {
        mDataList = new ArrayList<>();
        // Turns off the list's own pull-to-refresh; refresh comes from mSwipLayout instead, which
        // is why onRefresh below is empty.
        mRecyView.setRefresh(false);
        mLoadingManager = new LoadingAndRetryManager(mRecyView, null);
        if (mType == 0){//课程
            mAdapter = new BaseQuickAdapter(R.layout.item_collect_course, mDataList) {


                @Override
                protected void convert(@NonNull BaseViewHolder holder, Object item) {
                    // The cast matches the element type getList requests for type 0. A null item
                    // returns early and leaves the row's previous text.
                    CourseEnity enity = (CourseEnity) item;
                    if (enity == null){
                        return;
                    }
                    holder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(enity.getName()));
                    // The description is a fixed text wrapped around the item count, so a count of
                    // 12 appears as the number 12 inside that phrase.
                    holder.setText(R.id.tv_desc,"共有"+enity.getValidateItemNum()+"个知识点");
                    Picassoo.loadCourse(getContext(),enity.getCover(),(RoundCornerImageView)holder.getView(R.id.img));
                }
            };


        }else  if (mType == 1){
            // Question rows use their own layout and show only the title and the type label, with
            // no image.
            mAdapter = new BaseQuickAdapter(R.layout.item_collect_test_question,mDataList){


                @Override
                protected void convert(@NonNull BaseViewHolder holder, Object item) {
                    QuestionEnity enity = (QuestionEnity) item;
                    if (enity == null){
                        return;
                    }
                    holder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(enity.getTitle()));
                    holder.setText(R.id.tv_desc,  MTextUtils.getInstance().getNotNullData(enity.getTypeLabel()));

                }
            };

        }else {
            // Videos reuse the course row layout but hide tv_desc, and only this branch ever hides
            // it.
            mAdapter = new BaseQuickAdapter(R.layout.item_collect_course,mDataList){


                @Override
                protected void convert(@NonNull BaseViewHolder holder, Object item) {
                    VideoEnity enity = (VideoEnity) item;
                    if (enity == null){
                        return;
                    }
                    holder.setText(R.id.tv_name, MTextUtils.getInstance().getNotNullData(enity.getName()));
                    holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                    // The placeholder image depends on the ApiConsts.isPolice flag.
                    Picassoo.load(getContext(),enity.getCover(),(RoundCornerImageView)holder.getView(R.id.img), ApiConsts.isPolice ? R.mipmap.default_video2 : R.mipmap.default_video);



                }
            };
        }


        mRecyView.setLFRecyclerViewListener(this);
        mRecyView.setAdapter(mAdapter);
        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the success handler clear the old rows instead of
                // appending to them.
                mPageIndex = 0;
                getList();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDataList directly, and this handler branches on mType in the
                // same way the adapter does, so the casts match the stored elements.
                if  (mType == 0) {
                    CourseEnity enity = (CourseEnity) mDataList.get(position);
                    if (enity == null){
                        return;
                    }
                    CourseHomeActivity.toActivity(enity.getId(),enity.getName(),getContext());
                }else if (mType == 1){
                    QuestionEnity enity = (QuestionEnity) mDataList.get(position);
                    if (enity == null){
                        return;
                    }
                    // The test screen takes a list, so the single collected question is wrapped in
                    // a one-element list.
                    List<QuestionEnity> list = new ArrayList<>();
                    list.add(enity);
                    CourseTestActivity.toActivity(getContext(),list,CourseTestActivity.TYPE_WATCH_COLLEACT);
                }else {
                    VideoEnity enity = (VideoEnity) mDataList.get(position);
                    if (enity == null){
                        return;
                    }
                    // The video screen receives a ContentBean built from the item's id, name,
                    // source URL and collect flag, with true as the first argument.
                    VideoViewActivity.toActivity(true,new CourseDetailEnity_Item.ContentBean(enity.getId(),enity.getName(),enity.getSrcUrl(),enity.isCollect()),getContext());

                }
            }
        });


    }

    private void getList() {
        if  (mType == 0) {
            // The request sends topicType as mType, the current page, and a fixed size of 15 rows.
            OkGo.<ResponseBean<ResponseListBean<CourseEnity>>>get(ApiConsts.getInstance().myCollect())
                    .params("topicType", mType)
                    .params("page", mPageIndex)
                    .params("size", 15)
                    .execute(new JsonCallback<ResponseBean<ResponseListBean<CourseEnity>>>() {
                        @Override
                        protected void onSuccessd(ResponseBean<ResponseListBean<CourseEnity>> data) {
                            ResponseListBean<CourseEnity> page = data.getData();
                            // A response after onDestroyView finds the views unbound.
                            if (mSwipLayout == null) return;
                            mSwipLayout.setRefreshing(false);
                            mRecyView.stopLoadMore();
                            List<CourseEnity> list = page.getContent();
                            // A null or empty page ends load-more. On page 0 it clears the list and
                            // shows the empty state; a later page keeps the rows already loaded.
                            if (list == null || list.size() == 0) {
                                mRecyView.setLoadMore(false);
                                if (mPageIndex == 0) {
                                    mDataList.clear();
                                    mLoadingManager.setEmpty(R.string.no_data_collect, R.mipmap.empty_img_2, getContext());
                                    mLoadingManager.showEmpty();
                                }
                            } else {
                                // The page itself decides through loadMoreEnable whether a further
                                // load-more is offered.
                                mRecyView.setLoadMore(page.loadMoreEnable());
                                if (mPageIndex == 0) {
                                    mDataList.clear();
                                }
                                mDataList.addAll(list);
                                mLoadingManager.showContent();
                            }
                            // The adapter is refreshed on both paths, including an empty later
                            // page where nothing changed.
                            mAdapter.notifyDataSetChanged();
                        }


                        @Override
                        public void onError(Response<ResponseBean<ResponseListBean<CourseEnity>>> response) {
                            // On failure the spinners stop and the list is left unchanged. A failed
                            // load-more steps the page counter back, so the next one asks again.
                            super.onError(response);
                            // The counter is restored before the view check, so it is corrected
                            // even when the view is already gone.
                            if (mPageIndex > 0) mPageIndex--;
                            if (mSwipLayout == null) return;
                            mSwipLayout.setRefreshing(false);
                            mRecyView.stopLoadMore();

                        }
                    });
        }else  if (mType == 1){
            // Same flow as the course branch; only the element type differs, and it must match the
            // QuestionEnity casts used for type 1.
            OkGo.<ResponseBean<ResponseListBean<QuestionEnity>>>get(ApiConsts.getInstance().myCollect())
                    .params("topicType", mType)
                    .params("page", mPageIndex)
                    .params("size", 15)
                    .execute(new JsonCallback<ResponseBean<ResponseListBean<QuestionEnity>>>() {
                        @Override
                        protected void onSuccessd(ResponseBean<ResponseListBean<QuestionEnity>> data) {
                            ResponseListBean<QuestionEnity> page = data.getData();
                            if (mSwipLayout == null) return;
                            mSwipLayout.setRefreshing(false);
                            mRecyView.stopLoadMore();
                            List<QuestionEnity> list = page.getContent();
                            if (list == null || list.size() == 0) {
                                mRecyView.setLoadMore(false);
                                if (mPageIndex == 0) {
                                    mDataList.clear();
                                    mLoadingManager.setEmpty(R.string.no_data_collect, R.mipmap.empty_img_2, getContext());
                                    mLoadingManager.showEmpty();
                                }
                            } else {
                                mRecyView.setLoadMore(page.loadMoreEnable());
                                if (mPageIndex == 0) {
                                    mDataList.clear();
                                }
                                mDataList.addAll(list);
                                mLoadingManager.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                        }


                        @Override
                        public void onError(Response<ResponseBean<ResponseListBean<QuestionEnity>>> response) {
                            super.onError(response);
                            if (mPageIndex > 0) mPageIndex--;
                            if (mSwipLayout == null) return;
                            mSwipLayout.setRefreshing(false);
                            mRecyView.stopLoadMore();

                        }
                    });

        }else {
            // Same flow again for every type other than 0 and 1, with VideoEnity as the element
            // type.
            OkGo.<ResponseBean<ResponseListBean<VideoEnity>>>get(ApiConsts.getInstance().myCollect())
                    .params("topicType", mType)
                    .params("page", mPageIndex)
                    .params("size", 15)
                    .execute(new JsonCallback<ResponseBean<ResponseListBean<VideoEnity>>>() {
                        @Override
                        protected void onSuccessd(ResponseBean<ResponseListBean<VideoEnity>> data) {
                            ResponseListBean<VideoEnity> page = data.getData();
                            if (mSwipLayout == null) return;
                            mSwipLayout.setRefreshing(false);
                            mRecyView.stopLoadMore();
                            List<VideoEnity> list = page.getContent();
                            if (list == null || list.size() == 0) {
                                mRecyView.setLoadMore(false);
                                if (mPageIndex == 0) {
                                    mDataList.clear();
                                    mLoadingManager.setEmpty(R.string.no_data_collect, R.mipmap.empty_img_2, getContext());
                                    mLoadingManager.showEmpty();
                                }
                            } else {
                                mRecyView.setLoadMore(page.loadMoreEnable());
                                if (mPageIndex == 0) {
                                    mDataList.clear();
                                }
                                mDataList.addAll(list);
                                mLoadingManager.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                        }


                        @Override
                        public void onError(Response<ResponseBean<ResponseListBean<VideoEnity>>> response) {
                            super.onError(response);
                            if (mPageIndex > 0) mPageIndex--;
                            if (mSwipLayout == null) return;
                            mSwipLayout.setRefreshing(false);
                            mRecyView.stopLoadMore();

                        }
                    });
        }

    }


    /**
     * Left empty because the list's own refresh is disabled in initAdapter.
     */
    @Override
    public void onRefresh() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields back to null, and the mSwipLayout checks in the
        // request callbacks rely on this to skip responses that arrive later.
        unbinder.unbind();
    }

    @Override
    public void onLoadMore() {
        // For example, from page 0 a load-more requests page 1. If page 1 fails, onError steps the
        // counter back to 0, so the next load-more asks for page 1 again.
        mPageIndex++;
        getList();
    }
}
