/*
 * Serves fragments to a ViewPager from a list, with page titles taken from a second list at the
 * same index.
 */
package com.cn.talvivia.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，标题与 Fragment 按下标对应
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, so the title list needs at least as many
        // entries, or getPageTitle fails for the extra pages.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: titles [A, B] with fragments [f0, f1] gives page 1 the fragment f1 and the
        // title B.
        return mTitles.get(position);
    }
}
