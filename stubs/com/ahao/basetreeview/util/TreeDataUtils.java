// Stand-in for com.ahao.basetreeview.util.TreeDataUtils (basetreeview library, not served):
// builds the tree from a flat list of items linked by id and parent id.
package com.ahao.basetreeview.util;

import com.ahao.basetreeview.model.NodeId;
import com.ahao.basetreeview.model.TreeNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TreeDataUtils {

    /**
     * Returns the root nodes (items whose parent id names no item of the list), in list order,
     * all collapsed; every other item hangs under its parent, children in list order.
     */
    public static <T extends NodeId> List<TreeNode<T>> convertDataToTreeNode(List<T> datas) {
        Map<String, TreeNode<T>> byId = new LinkedHashMap<>();
        List<TreeNode<T>> nodes = new ArrayList<>();
        for (T data : datas) {
            TreeNode<T> node = new TreeNode<>(data);
            nodes.add(node);
            if (data.getId() != null && !byId.containsKey(data.getId())) {
                byId.put(data.getId(), node);
            }
        }
        List<TreeNode<T>> roots = new ArrayList<>();
        for (TreeNode<T> node : nodes) {
            TreeNode<T> parent = node.getData().getPId() == null ? null : byId.get(node.getData().getPId());
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                parent.addChild(node);
            }
        }
        return roots;
    }
}
