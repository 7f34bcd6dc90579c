/*
 * Screen with three tabs of collected items. onCreate inflates the layout, binds the views and
 * sets the title. It then builds one list fragment per tab title and links the tab strip to the
 * pager.
 */
package com.cn.talvivia.activity.study;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.adapter.MyFragmentPagerAdapter;
import com.cn.talvivia.fragment.MyCollectFragment_Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：课程、试题、视频三个标签页
 */
public class MyCollectActivity extends BaseTitleBarActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        // Must come after setContentView, so that the bound ids exist in the view tree.
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.my_collections);
        initViewPager();
    }

    private void initViewPager() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.collect_tab_course));
        titles.add(getString(R.string.collect_tab_question));
        titles.add(getString(R.string.collect_tab_video));

        // The index is also the fragment's topicType: 0 courses, 1 questions, 2 videos.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(MyCollectFragment_Item.newInstance(i));
        }

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The limit equals the page count (3), so every page stays alive instead of being
        // recreated when the user swipes away.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // Called after setAdapter, so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
