/*
 * Feeds an expandable list in which each group is one MineClassEnity, shown by its class name, and
 * each child is one course in that entry's course list. Ids are plain positions and are declared
 * unstable, so the list rebinds by position after data changes. Rows are inflated once and reused
 * through convertView.
 */
package com.cn.talvivia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.enity.MineClassEnity;

import java.util.List;

/**
 * 我的班级：分组为班级名，子项为该班级的课程名
 */
public class ExpandLvAdapter_Class extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<MineClassEnity> mDataList;

    public ExpandLvAdapter_Class(Context context, List<MineClassEnity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MineClassEnity.CourseListBean> courseList = mDataList.get(groupPosition).getCourseList();
        // A null course list counts as zero children, so the group shows but cannot expand into
        // rows.
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public MineClassEnity getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public MineClassEnity.CourseListBean getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getCourseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only unique within its group; hasStableIds returning false keeps the list from relying
        // on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; text is set on every call because a
            // reused row still shows the old name.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, parent, false);
        }
        MineClassEnity.ClassInfoBean classInfo = getGroup(groupPosition).getClassInfo();
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(classInfo == null ? "" : classInfo.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child)).setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
