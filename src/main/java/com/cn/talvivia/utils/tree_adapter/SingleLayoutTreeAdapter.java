/*
 * A BaseQuickAdapter over a flat list of TreeNode rows that draws a tree. The click listener set
 * in the constructor toggles non-leaf nodes by inserting or removing rows in the adapter's own
 * data list. It then refreshes the whole list and reports to an optional OnTreeClickedListener.
 * convert only indents each row by its level. Expand state lives on the nodes, so reopening a
 * branch also reopens any sub-branches that were left open inside it.
 */
package com.cn.talvivia.utils.tree_adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.ahao.basetreeview.model.TreeNode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 单布局树的适配器
 * The list handed in holds the visible rows (at first the root nodes). A click on a node with
 * children expands it (its visible subtree is inserted after it) or collapses it (the rows below
 * it with a deeper level are removed); a click on a leaf only reports it.
 */
public class SingleLayoutTreeAdapter<T> extends BaseQuickAdapter<TreeNode<T>, BaseViewHolder> {

    public interface OnTreeClickedListener<T> {
        void onNodeClicked(View view, TreeNode<T> treeNode, int position);

        void onLeafClicked(View view, TreeNode<T> treeNode, int position);
    }

    /**
     * Optional listener; null means clicks still expand and collapse but are not reported.
     */
    private OnTreeClickedListener<T> mOnTreeClickedListener;

    public SingleLayoutTreeAdapter(int layoutResId, @Nullable List<TreeNode<T>> datas) {
        super(layoutResId, datas);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TreeNode<T> node = getItem(position);
                // Guards against a position that has no data item.
                if (node == null) return;
                if (node.isLeaf()) {
                    if (mOnTreeClickedListener != null) {
                        mOnTreeClickedListener.onLeafClicked(view, node, position);
                    }
                    return;
                }
                // The node's own flag decides the direction, so it must match what is on screen.
                if (node.isExpand()) {
                    collapse(node, position);
                } else {
                    expand(node, position);
                }
                // Refreshes the whole list, since the number of rows inserted or removed is not
                // passed on.
                notifyDataSetChanged();
                // Runs after the toggle, so the listener sees the node's new expand state.
                if (mOnTreeClickedListener != null) {
                    mOnTreeClickedListener.onNodeClicked(view, node, position);
                }
            }
        });
    }

    public void setOnTreeClickedListener(OnTreeClickedListener<T> listener) {
        mOnTreeClickedListener = listener;
    }

    private void expand(TreeNode<T> node, int position) {
        node.setExpand(true);
        // Example: root A at position 2 has children B and C, and B is expanded with children B1
        // and B2. Rows B, B1, B2 and C are then inserted at positions 3 to 6.
        getData().addAll(position + 1, visibleChildren(node, new ArrayList<TreeNode<T>>()));
    }

    /**
     * Depth-first and pre-order: each child is added, then the method recurses only into expanded
     * children. All rows go into the same out list, which is returned.
     */
    private List<TreeNode<T>> visibleChildren(TreeNode<T> node, List<TreeNode<T>> out) {
        for (TreeNode<T> child : node.getChildren()) {
            out.add(child);
            if (child.isExpand()) {
                visibleChildren(child, out);
            }
        }
        return out;
    }

    private void collapse(TreeNode<T> node, int position) {
        node.setExpand(false);
        List<TreeNode<T>> data = getData();
        // Removes the run of deeper rows right after the node, which is its visible subtree, and
        // stops at the first row at the same or a shallower level. Descendants keep their own
        // expand flags.
        while (position + 1 < data.size() && data.get(position + 1).getLevel() > node.getLevel()) {
            data.remove(position + 1);
        }
    }

    /**
     * 按层级缩进
     */
    @Override
    protected void convert(BaseViewHolder helper, TreeNode<T> item) {
        View itemView = helper.itemView;
        // The layout's original left padding is saved once in the view's tag, so a recycled holder
        // does not stack indents on top of earlier ones.
        if (!(itemView.getTag() instanceof Integer)) {
            itemView.setTag(itemView.getPaddingLeft());
        }
        // Indents 16dp per level; for example, level 2 at density 3 adds 96px to the saved
        // padding.
        int indent = (int) (16 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding((Integer) itemView.getTag() + item.getLevel() * indent,
                itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
    }
}
