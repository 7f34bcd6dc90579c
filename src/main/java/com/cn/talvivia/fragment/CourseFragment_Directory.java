/*
 * Shows a course's outline as an expandable tree and opens the matching screen when a leaf is
 * tapped. The outline comes in a sticky EventBus message of type 3 carrying the course detail.
 * initData copies its nested items into one flat list, has TreeDataUtils turn that into tree
 * nodes, and refreshes the MyTreeAdapter set up in initAdapter. Leaf taps dispatch on the item's
 * type to a video, record or test screen, or fetch a document URL first. The course id and name
 * come from the arguments and are passed on to those screens.
 */
package com.cn.talvivia.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ahao.basetreeview.model.TreeNode;
import com.ahao.basetreeview.util.TreeDataUtils;
import com.cn.talvivia.R;
import com.cn.talvivia.activity.home.CourseTestActivity;
import com.cn.talvivia.activity.home.FileViewActivity;
import com.cn.talvivia.activity.home.FlyRecordActivity;
import com.cn.talvivia.activity.home.GroundRecordActivity;
import com.cn.talvivia.activity.home.VideoViewActivity;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.CourseChildrenEnity;
import com.cn.talvivia.enity.CourseDetailEnity;
import com.cn.talvivia.enity.DocEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.utils.tree_adapter.MyTreeAdapter;
import com.cn.talvivia.utils.tree_adapter.SingleLayoutTreeAdapter;
import com.cn.talvivia.widgets.MLinearLayoutManager;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment_Directory extends BaseFragment {
    @BindView(R.id.recyView)
    RecyclerView mRecyView;
    Unbinder unbinder;
    /**
     * The adapter is built around this exact list object, so initData changes it in place and
     * never replaces it.
     */
    private List<TreeNode<CourseChildrenEnity>> mDataList = new ArrayList<>();
    private MyTreeAdapter mAdapter;
    private Context mContext;
    private String mId;
    private String mCourseName;
    /**
     * Set on each exercise tap and read when a dialog item is chosen, so the reused dialog always
     * opens the paper tapped most recently.
     */
    private String mPaperId;
    private AlertDialog mDialog;

    public static CourseFragment_Directory newInstance(String courseName, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("courseName", courseName);
        CourseFragment_Directory directory = new CourseFragment_Directory();
        directory.setArguments(bundle);
        return directory;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments().getString("id");
        mCourseName = getArguments().getString("courseName");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyleview, null);
        unbinder = ButterKnife.bind(this, view);
        // Taken here, before onActivityCreated runs initAdapter and passes it to the adapter and
        // the click handlers.
        mContext = getContext();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sticky, so it is delivered on registration, which comes after initAdapter has made the
     * adapter that initData notifies. CourseFragment_Appraise clears all sticky events
     * after handling type 3, so this fragment only receives it if it registers before that
     * happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        if (msg.getType() == 3) {
            CourseDetailEnity datas = (CourseDetailEnity) msg.getData();
            if (datas == null) return;
            List<CourseChildrenEnity> list = datas.getCourseItemList();
            initData(list);
        }
    }

    /**
     * Walks the items depth-first, each parent before its children, down to five levels (level0 to
     * level4); children of a fifth-level item are never visited. Each node is copied from just
     * checked, type, id, parentId and name. For A with children B and C, where B has child D, the
     * flat list is A, B, D, C. A null or empty list keeps the current tree.
     */
    private void initData(List<CourseChildrenEnity> list) {
        if (list != null && list.size() > 0) {
            List<CourseChildrenEnity> flatList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CourseChildrenEnity level0 = list.get(i);
                flatList.add(new CourseChildrenEnity(level0.isChecked(), level0.getType(), level0.getId(), level0.getParentId(), level0.getName()));
                // Children are read only for items that report they are not leaves.
                if (!level0.isLeaf()) {
                    for (int j = 0; j < level0.getChildren().size(); j++) {
                        CourseChildrenEnity level1 = level0.getChildren().get(j);
                        flatList.add(new CourseChildrenEnity(level1.isChecked(), level1.getType(), level1.getId(), level1.getParentId(), level1.getName()));
                        if (!level1.isLeaf()) {
                            for (int k = 0; k < level1.getChildren().size(); k++) {
                                CourseChildrenEnity level2 = level1.getChildren().get(k);
                                flatList.add(new CourseChildrenEnity(level2.isChecked(), level2.getType(), level2.getId(), level2.getParentId(), level2.getName()));
                                if (!level2.isLeaf()) {
                                    for (int m = 0; m < level2.getChildren().size(); m++) {
                                        CourseChildrenEnity level3 = level2.getChildren().get(m);
                                        flatList.add(new CourseChildrenEnity(level3.isChecked(), level3.getType(), level3.getId(), level3.getParentId(), level3.getName()));
                                        if (!level3.isLeaf()) {
                                            for (int n = 0; n < level3.getChildren().size(); n++) {
                                                CourseChildrenEnity level4 = level3.getChildren().get(n);
                                                flatList.add(new CourseChildrenEnity(level4.isChecked(), level4.getType(), level4.getId(), level4.getParentId(), level4.getName()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Replaces the whole tree, so a repeated event rebuilds it instead of appending to it.
            mDataList.clear();
            mDataList.addAll(TreeDataUtils.convertDataToTreeNode(flatList));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        mRecyView.setLayoutManager(new MLinearLayoutManager(getContext()));
        mAdapter = new MyTreeAdapter(mContext, R.layout.item_directory_group, mDataList);
        mRecyView.setAdapter(mAdapter);
        mAdapter.setOnTreeClickedListener(new SingleLayoutTreeAdapter.OnTreeClickedListener<CourseChildrenEnity>() {
            @Override
            public void onNodeClicked(View view, TreeNode<CourseChildrenEnity> treeNode, int position) {
                ImageView imageView = view.findViewById(R.id.img_right);
                if (treeNode.isExpand()) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.select_top));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.select_down));
                }
            }

            @Override
            public void onLeafClicked(View view, TreeNode<CourseChildrenEnity> treeNode, int position) {
                CourseChildrenEnity enity = treeNode.getData();
                if (enity == null) return;
                // The type is parsed as an integer; a type with no case below does nothing.
                switch (Integer.valueOf(enity.getType())) {
                    case 5:
                        //视频
                        VideoViewActivity.toActivity(false, mCourseName, mId, enity.getId(), mContext);
                        break;
                    case 4:
                    // Types 4, 10 and 11 all open the ground record screen with the item id,
                    // course name and item name.
                    case 10:
                    case 11:
                        GroundRecordActivity.toActivity(mContext, enity.getId(), mCourseName, enity.getName());
                        break;
                    case 7:
                        //习题
                        mPaperId = enity.getId();
                        showChooseTestDialog();
                        break;
                    case 9:
                        FlyRecordActivity.toActivity(mContext, enity.getId(), enity.getName(), mCourseName);
                        break;
                    case 6:
                        // Type 6 first needs the file URL from the server before the viewer can
                        // open.
                        getItemFilePath(enity.getId());
                        break;
                }
            }
        });
    }

    /**
     * Built once and cached in mDialog, so later calls only show it again. The first item opens
     * the test in TYPE_REMEMBER mode and the second in TYPE_ANSWER mode.
     */
    private void showChooseTestDialog() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            List<String> list = new ArrayList<>();
            list.add("背题模式");
            list.add("答题模式");
            String[] str = new String[list.size()];
            list.toArray(str);
            builder.setItems(str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CourseTestActivity.toActivity(getContext(), mPaperId, (which == 0 ? CourseTestActivity.TYPE_REMEMBER : CourseTestActivity.TYPE_ANSWER));
                }
            });
            mDialog = builder.create();
        }
        mDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view registers again in onActivityCreated, but it only gets the outline if
        // the sticky event is still held.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Appends the item id to the item-detail endpoint. A non-empty srcUrl in the response content
     * opens FileViewActivity; a missing content or empty URL shows the no-data toast instead.
     */
    private void getItemFilePath(String id) {
        OkGo.<ResponseBean<DocEnity>>get(ApiConsts.getInstance().courseDetail_Item() + id)
                .execute(new DialogCallback<ResponseBean<DocEnity>>(mContext) {
                    @Override
                    protected void onSuccessd(ResponseBean<DocEnity> data) {
                        DocEnity.ContentBean content = data.getData().getContent();
                        if (content != null && !MTextUtils.getInstance().isEmpty(content.getSrcUrl())) {
                            FileViewActivity.toActivity(mContext, content.getSrcUrl());
                        } else {
                            ToastUtil.showMessage(R.string.no_data);
                        }
                    }
                });
    }

}
