/*
 * Shows the part-life list for one drone, identified by a serial number and a model id, in a
 * pull-to-refresh list with a fixed header. The ids come in through the newInstance arguments. A
 * sticky EventBus message of type 18 can replace them later, while a message of type 19 only
 * reloads. Every load goes through getList, which posts both ids as JSON and, on reply, refills
 * the shared mDataList that the adapter renders, switching the loading manager between loading,
 * empty, content and retry views. Tapping a row's right-hand view opens an update dialog for that
 * part, and initAdapter must run before getList because getList uses the loading manager and
 * adapter it creates.
 */
package com.cn.talvivia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.base.okhttp.ResponseListBean;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.PartLifeEntity;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.widgets.UpdaterPartLifeDialog;
import com.cn.talvivia.widgets.loading.LoadingAndRetryManager;
import com.cn.talvivia.widgets.loading.OnLoadingAndRetryListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无人机信息    部件寿命
 */
public class DroneInfoFragment_PartLife extends BaseFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView; calling unbind in onDestroyView sets the bound
     * view fields below to null.
     */
    Unbinder unbinder;
    @BindView(R.id.recyView)
    LFRecyclerView mRecyView;
    @BindView(R.id.swipLayout)
    SwipeRefreshLayout mSwipLayout;

    /**
     * Backing list handed to the adapter once; each successful reply clears and refills it in
     * place, so the adapter always sees the same reference.
     */
    private List<PartLifeEntity> mDataList;
    private BaseQuickAdapter mAdapter;
    /**
     * Read from the arguments in onCreate and overwritten by receiveData; getList does nothing
     * while this or mModelId is empty.
     */
    private String mSerialNumber;
    private String mModelId;
    private LoadingAndRetryManager mLoadingManager;
    /**
     * Holds at most one update dialog, because showUpdateDialog dismisses the previous one before
     * creating the next.
     */
    private UpdaterPartLifeDialog mUpdaterComponentDialog;

    /**
     * The ids go into the argument Bundle so they survive when the system re-creates the fragment;
     * onCreate reads them back under the same keys.
     */
    public static DroneInfoFragment_PartLife newInstance(String serialNumber, String modelId) {

        Bundle args = new Bundle();
        args.putString("serialNumber", serialNumber);
        args.putString("modelId", modelId);

        DroneInfoFragment_PartLife fragment = new DroneInfoFragment_PartLife();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used without a null check, so the fragment has to be created through
        // newInstance or otherwise given arguments.
        Bundle arguments = getArguments();
        mSerialNumber = arguments.getString("serialNumber");
        mModelId = arguments.getString("modelId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyleview, null);
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        // Registering twice with EventBus throws. The view can be re-created after onDestroyView
        // has unregistered, so registration has to be checked here. It comes after initAdapter,
        // because a pending sticky event is delivered during register and reloads the list.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getList(true);

        return view;
    }

    /**
     * Because it is sticky, a type-18 message posted before registration is still delivered when
     * register is called. It replaces both ids, reloads with the loading view, and then removes
     * every sticky event from the default bus, not only this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveData(EventMsg msg) {
        if (msg.getType() == 18) {
            DroneInfoEntity data = (DroneInfoEntity) msg.getData();
            mSerialNumber = data.getSerialNumber();
            mModelId = data.getModelId();
            getList(true);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Not sticky: only type-19 messages posted while this fragment is registered cause a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        if (msg.getType() == 19) {
            getList(true);
        }
    }

    private void initAdapter() {
        mDataList = new ArrayList<>();

        mLoadingManager = new LoadingAndRetryManager(mRecyView, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList(true);
                    }
                });
            }
        });

        // With no serial number the bind hint shows at once, and getList returns early, so this
        // view stays until ids arrive.
        if (MTextUtils.getInstance().isEmpty(this.mSerialNumber)) {
            this.mLoadingManager.setEmpty(R.string.bind_drone_hint, R.mipmap.empty_img_2, getContext());
            this.mLoadingManager.showEmpty();
        }
        mAdapter = new BaseQuickAdapter<PartLifeEntity, BaseViewHolder>(R.layout.item_component_life, mDataList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PartLifeEntity item) {
                if (item == null) {
                    return;
                }
                TextView textView = holder.getView(R.id.tv_name);
                TextView tvNum = holder.getView(R.id.tv_num);
                textView.setText(MTextUtils.getInstance().getNotNullData(item.getName()));
                // For example, a remaining life of 20 and a total of 100 show as "20/100".
                tvNum.setText(item.getRemainLife_Des() + "/" + item.getLife_Des());
                // A tip of 1 turns both texts red and appends a replacement note. Any other value
                // resets the default color, which recycled holders need after showing a red row.
                if (item.getTip() == 1) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_E55353));
                    tvNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_E55353));
                    tvNum.setText(tvNum.getText() + "　请更换");
                }else{
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333));
                    tvNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333));
                }
                holder.getView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is offset by one for the header view
                        PartLifeEntity partLifeEntity = mDataList.get(holder.getLayoutPosition() - 1);
                        showUpdateDialog(partLifeEntity);
                    }
                });
            }
        };

        // The list's own pull-refresh and load-more are turned off; refreshing comes only from the
        // surrounding SwipeRefreshLayout.
        mRecyView.setRefresh(false);
        mRecyView.setLoadMore(false);
        mRecyView.setAdapter(this.mAdapter);

        mSwipLayout.setColorSchemeResources(R.color.blue);
        mSwipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false keeps the current rows visible instead of the loading view; the
                // swipe spinner shows progress instead.
                getList(false);
            }
        });
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_component_life, null);
        mRecyView.setHeaderView(headerView);
    }

    private void showUpdateDialog(PartLifeEntity partLifeEntity) {
        if (mUpdaterComponentDialog != null) {
            mUpdaterComponentDialog.dismiss();
        }
        mUpdaterComponentDialog = UpdaterPartLifeDialog.newInstance(partLifeEntity);
        // Shown through the fragment manager under a fixed tag.
        mUpdaterComponentDialog.show(getFragmentManager(), "UpdaterComponentDialog");
    }

    /**
     * isFirstLoad true switches to the full loading view; false is used for swipe refresh and
     * leaves the current view in place.
     */
    private void getList(final boolean isFirstLoad) {
        // A missing id still stops the spinner, so a swipe does not leave it turning, and the
        // current view state is left unchanged.
        if (MTextUtils.getInstance().isEmpty(this.mSerialNumber) || MTextUtils.getInstance().isEmpty(this.mModelId)) {
            mSwipLayout.setRefreshing(false);
            return;
        }
        if (isFirstLoad) {
            this.mLoadingManager.showLoading();
        }
        // The request body is a JSON object with two keys, planeNum and planeTypeId, holding the
        // serial number and the model id.
        Map<String, String> params = new HashMap<>();
        params.put("planeNum", mSerialNumber);
        params.put("planeTypeId", mModelId);
        OkGo.<ResponseBean<ResponseListBean<PartLifeEntity>>>post(ApiConsts.getInstance().partLifeList())
                .upJson(GsonUtils.toString(params))
                .execute(new JsonCallback<ResponseBean<ResponseListBean<PartLifeEntity>>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<ResponseListBean<PartLifeEntity>> bodyBean) {
                        // A response after onDestroyView finds the views unbound.
                        if (mSwipLayout == null) return;
                        mSwipLayout.setRefreshing(false);
                        // With no data object the method returns after stopping the spinner, and
                        // the loading manager keeps whatever view it showed.
                        ResponseListBean<PartLifeEntity> responseListBean = bodyBean.getData();
                        if (responseListBean == null) {
                            return;
                        }
                        List<PartLifeEntity> dataList = responseListBean.getContent();
                        // Clearing before the empty check means an empty reply also removes rows
                        // left from an earlier load.
                        mDataList.clear();
                        if (dataList == null || dataList.size() == 0) {
                            DroneInfoFragment_PartLife.this.mLoadingManager.setEmpty(R.string.no_data, R.mipmap.empty_img_1, DroneInfoFragment_PartLife.this.getContext());
                            DroneInfoFragment_PartLife.this.mLoadingManager.showEmpty();
                        } else {
                            mDataList.addAll(dataList);
                            DroneInfoFragment_PartLife.this.mLoadingManager.showContent();
                        }
                        // Runs after both branches, so the adapter matches mDataList whether it
                        // was emptied or refilled.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<ResponseBean<ResponseListBean<PartLifeEntity>>> response) {
                        super.onError(response);
                        if (mSwipLayout == null) return;
                        mSwipLayout.setRefreshing(false);
                        // The retry view's click handler, set in initAdapter, calls getList(true)
                        // again.
                        mLoadingManager.showRetry();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding happens before unregistering, and both happen here, so events that arrive
        // later no longer reach this fragment's unbound views.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
