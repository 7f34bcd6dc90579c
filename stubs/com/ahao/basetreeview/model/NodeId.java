// Stand-in for com.ahao.basetreeview.model.NodeId (basetreeview library, not served): what a
// tree item tells about itself so that TreeDataUtils can link it to its parent.
package com.ahao.basetreeview.model;

public interface NodeId {
    String getId();

    String getPId();
}
