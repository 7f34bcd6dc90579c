/*
 * Hosts the app's main screen, where a bottom navigation bar switches among five fragments held in
 * one array. Each fragment stays alive once added, because switching hides and shows fragments
 * rather than replacing them. The index of the visible fragment lives in lastfragment, which the
 * tab listener and switchFragment share. onResume shows or hides the coach tab for the current
 * account. The back key needs two presses within two seconds before it closes the web socket and
 * calls ActivityStashManager.finishAllAndExit.
 */
package com.cn.talvivia.activity.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ActivityStashManager;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.websocket.WebSocketManager;
import com.cn.talvivia.fragment.FindFragment;
import com.cn.talvivia.fragment.HomeFragment;
import com.cn.talvivia.fragment.HomeFragment_Coach;
import com.cn.talvivia.fragment.MineFragment;
import com.cn.talvivia.fragment.StudyFragment;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.ToastUtil;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.bottom)
    BottomNavigationView mBbottomNavigationView;

    /**
     * Indexed by tab position: 0 home, 1 find, 2 study, 3 mine, 4 coach. The tab listener passes
     * these indexes to switchFragment, so reordering this array changes which fragment each tab
     * shows; for example, tab_1 shows FindFragment, not StudyFragment.
     */
    private Fragment[] fragments;
    private int lastfragment;//底部导航栏当前的下标
    /**
     * Time in milliseconds of the last back press that showed the exit tip. Starting at 0 puts the
     * first press outside the two-second window.
     */
    private long mFirstClickBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //绑定ButterKnife
        ButterKnife.bind(this);
        //初始化Fragment
        initFragment();
        //检查权限
        checkPermission_SD(false);
    }

    //初始化Fragment
    private void initFragment() {
        HomeFragment mHomeFragment = new HomeFragment();
        StudyFragment mStudyFragment = new StudyFragment();

        FindFragment mFindFragment = new FindFragment();
        MineFragment mMineFragment = new MineFragment();
        HomeFragment_Coach mCoachFragment = new HomeFragment_Coach();

        fragments = new Fragment[]{mHomeFragment, mFindFragment, mStudyFragment, mMineFragment, mCoachFragment};
        lastfragment = 0;
        // Only the home fragment is placed at start, matching lastfragment = 0 above. The other
        // four are added by switchFragment the first time their tab is chosen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mHomeFragment).show(mHomeFragment).commit();
        mBbottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Reselecting the current tab does nothing but still returns true, so the bar
                // keeps the item marked as selected. An unknown item returns false and is not
                // selected.
                switch (item.getItemId()) {
                    case R.id.tab_0:
                        if (lastfragment != 0) {
                            switchFragment(lastfragment, 0);
                            lastfragment = 0;
                        }
                        return true;
                    case R.id.tab_1:
                        if (lastfragment != 1) {
                            switchFragment(lastfragment, 1);
                            lastfragment = 1;
                        }
                        return true;
                    case R.id.tab_2:
                        if (lastfragment != 2) {
                            switchFragment(lastfragment, 2);
                            lastfragment = 2;
                        }
                        return true;
                    case R.id.tab_3:
                        if (lastfragment != 3) {
                            switchFragment(lastfragment, 3);
                            lastfragment = 3;
                        }
                        return true;

                    case R.id.tab_Coach: {
                        if (lastfragment != 4) {
                            switchFragment(lastfragment, 4);
                            lastfragment = 4;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //切换Fragment管理,用于设计 即添加又隐藏
    private void switchFragment(int lastfragment, int index) {
        // Hiding, adding if needed and showing happen in one transaction, so the previous fragment
        // keeps its views and state instead of being destroyed. The isAdded check stops the same
        // fragment from being added twice, which the fragment manager rejects.
        // commitAllowingStateLoss lets a switch go through even after state has been saved.
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        //隐藏上一个
        mFragmentTransaction.hide(fragments[lastfragment]);
        //判断是否添加
        if (!fragments[index].isAdded()) {
            mFragmentTransaction.add(R.id.content, fragments[index]);
        }
        //显示
        mFragmentTransaction.show(fragments[index]).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置首页教练模块是否显示
        MenuItem item = mBbottomNavigationView.getMenu().findItem(R.id.tab_Coach);
        // Checked on each resume, so the coach tab follows account changes made on other screens.
        item.setVisible(AccountUtil.getInstance().isCoach());
    }


    //退出App
    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Example: a press at time T shows the tip and stores T. Another press at T+1500 gives
        // 1500, which is not above 2000, so the app exits. A press at T+2500 would instead show
        // the tip again and store the new time.
        if ((System.currentTimeMillis() - mFirstClickBackTime) > 2000) {
            //退出提示
            ToastUtil.showMessage(R.string.exit_tip);
            mFirstClickBackTime = System.currentTimeMillis();
        } else {
            //退出,释放资源
            WebSocketManager.getInstance().close();
            ActivityStashManager.finishAllAndExit();
        }
    }
}
