/*
 * Builds a five-node tree through TreeDataUtils (1 and 5 at the top, 2 and 4 under 1, 3 under 2),
 * shows it in a RecyclerView laid out by hand under Robolectric and clicks rows by position. After
 * each click the ids in adapter.getData() are compared with the expected visible order, and leaf
 * clicks are recorded through the listener into mLeaves. The sequence also checks that collapsing
 * 1 hides 2, 3 and 4, and that expanding 1 again brings 3 back as well, since 2 was left expanded.
 */
package com.cn.talvivia.utils.tree_adapter;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ahao.basetreeview.model.NodeId;
import com.ahao.basetreeview.model.TreeNode;
import com.ahao.basetreeview.util.TreeDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J18: a click on a directory node shows or hides its children; a click on a leaf is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLayoutTreeAdapterTest {

    /**
     * pId names the parent; roots use "0", which no item has as its id.
     */
    static class Item implements NodeId {
        final String id, pId;

        Item(String id, String pId) {
            this.id = id;
            this.pId = pId;
        }

        public String getId() {
            return id;
        }

        public String getPId() {
            return pId;
        }
    }

    private RecyclerView mList;
    private final List<String> mLeaves = new ArrayList<>();

    @Test
    public void clicksExpandAndCollapse() {
        List<TreeNode<Item>> data = new ArrayList<>(TreeDataUtils.convertDataToTreeNode(Arrays.asList(
                new Item("1", "0"), new Item("2", "1"), new Item("3", "2"), new Item("4", "1"), new Item("5", "0"))));
        SingleLayoutTreeAdapter<Item> adapter = new SingleLayoutTreeAdapter<>(android.R.layout.simple_list_item_1, data);
        adapter.setOnTreeClickedListener(new SingleLayoutTreeAdapter.OnTreeClickedListener<Item>() {
            // Directory clicks are not recorded here; the expand and collapse show up in getData
            // instead.
            public void onNodeClicked(View view, TreeNode<Item> node, int position) {
            }

            public void onLeafClicked(View view, TreeNode<Item> node, int position) {
                mLeaves.add(node.getData().getId());
            }
        });
        mList = new RecyclerView(RuntimeEnvironment.getApplication());
        mList.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        mList.setAdapter(adapter);

        assertEquals("1 5", visible(adapter));
        click(0);
        assertEquals("1 2 4 5", visible(adapter));
        click(1);
        assertEquals("1 2 3 4 5", visible(adapter));
        // Row 2 now holds node 3, which has no children, so the click goes to onLeafClicked.
        click(2);
        assertEquals(Arrays.asList("3"), mLeaves);
        click(0);
        assertEquals("1 5", visible(adapter));
        click(0);
        assertEquals("1 2 3 4 5", visible(adapter));
    }

    private void click(int row) {
        // Laying out first attaches child views for the current data; getChildAt counts only
        // attached views, so every row must fit in the 2000-pixel height.
        layout();
        mList.getChildAt(row).performClick();
    }

    private void layout() {
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 2000);
    }

    private static String visible(SingleLayoutTreeAdapter<Item> adapter) {
        StringBuilder sb = new StringBuilder();
        for (TreeNode<Item> node : adapter.getData()) {
            // Ids are joined by single spaces, giving "1 2 4 5" after the first click.
            sb.append(sb.length() == 0 ? "" : " ").append(node.getData().getId());
        }
        return sb.toString();
    }
}
