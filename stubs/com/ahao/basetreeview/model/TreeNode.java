// Stand-in for com.ahao.basetreeview.model.TreeNode (basetreeview library, not served): one node
// of a tree holding an item, its children, its depth and whether it is expanded.
package com.ahao.basetreeview.model;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {

    private final T mData;
    private TreeNode<T> mParent;
    private final List<TreeNode<T>> mChildren = new ArrayList<>();
    private boolean mExpand;

    public TreeNode(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public void addChild(TreeNode<T> child) {
        child.mParent = this;
        mChildren.add(child);
    }

    public List<TreeNode<T>> getChildren() {
        return mChildren;
    }

    /** 0 for a root, its parent's level + 1 otherwise. */
    public int getLevel() {
        return mParent == null ? 0 : mParent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
