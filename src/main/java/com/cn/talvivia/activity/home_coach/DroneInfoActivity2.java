/*
 * Shows a drone in two tabs, base info and component life, built from an entity handed over
 * through a static field by toActivity. The right icon of the title bar starts a QR scan after the
 * camera permission is granted on Android 6.0 and later. With no entity, the scan action is also
 * passed to the title bar's performClick_Right.
 */
package com.cn.talvivia.activity.home_coach;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.adapter.MyFragmentPagerAdapter;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.fragment.DroneInfoFragment_BaseInfo;
import com.cn.talvivia.fragment.DroneInfoFragment_PartLife;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class DroneInfoActivity2 extends BaseTitleBarActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Static, shared by all instances and replaced by each toActivity call; null means no drone
     * was passed in.
     */
    private static DroneInfoEntity mEnity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        ButterKnife.bind(this);

        initViewPager();
    }

    public static  void toActivity(Context context, DroneInfoEntity enity){
        mEnity = enity;
        context.startActivity(new Intent(context, DroneInfoActivity2.class));
    }

    /**
     * Builds the titles and fragments as two lists in the same order, so tab i shows fragment i.
     */
    private void initViewPager(){
        mTitleBar.setTitle(R.string.drone_info)
                .setRightIcon(R.mipmap.scanning, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DroneInfoActivity2.this.toScan();
                    }
                });

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.base_info));
        titles.add(getString(R.string.component_life));

        List<Fragment> fragments = new ArrayList<>();

        // The base info fragment receives the entity even when it is null.
        fragments.add(DroneInfoFragment_BaseInfo.newInstance(mEnity));
        // The part-life fragment needs a serial number and a model id, and gets two empty strings
        // when there is no entity.
        if(mEnity != null)
            fragments.add(DroneInfoFragment_PartLife.newInstance(mEnity.getSerialNumber(), mEnity.getModelId()));
        else
            fragments.add(DroneInfoFragment_PartLife.newInstance("", ""));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabIndicatorFullWidth(false);
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);    //viewpager和adapter进行链接
        // setupWithViewPager recreates the tabs from the adapter's titles, so the title list sets
        // the labels shown.
        mTabLayout.setupWithViewPager(mViewPager);


        // Extra listener that moves the pager to whichever tab is selected.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With no drone passed in, toScan is handed to the title bar's performClick_Right, the
        // same action as tapping the right icon.
        if(mEnity == null){
            mTitleBar.performClick_Right(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DroneInfoActivity2.this.toScan();
                }
            });
        }
    }

    /**
     * Camera access is a runtime permission only from API 23 (M), so older versions open the
     * scanner directly.
     */
    private void toScan(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, new CheckRequestPermissionListener() {
                @Override
                public void onPermissionOk(Permission permission) {
                    // Launched with startActivity, not startActivityForResult, so no scan result
                    // comes back to this activity.
                    startActivity(new Intent(getCurrentContext(), CaptureActivity.class));
                }

                @Override
                public void onPermissionDenied(Permission permission) {
                    // On denial, a dialog names the missing permission and its settings button
                    // opens the app's settings page.
                    new AlertDialog.Builder(getCurrentContext())
                            .setTitle(R.string.tip_permission)
                            .setMessage("权限异常，您将无法扫码绑定无人机，\n请前往设置—权限管理，打开"+permission.getPermissionNameDesc()+"。")
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 跳转到app设置权限页面
                                            SoulPermission.getInstance().goApplicationSettings();
                                        }
                                    }).create().show();
                }
            });
        } else  {
            // Below API 23 the camera permission is granted at install, so no request is made.
            startActivity(new Intent(getCurrentContext(), CaptureActivity.class));
        }
    }
}
