// Stands in for the SoulPermission library (com.qw.soul.permission): checks a runtime permission
// for real and, when it is not granted, requests it through the activity on top.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();
    private static final String FRAGMENT_TAG = "soul_permission_request";

    private Application mApplication;
    private Activity mTopActivity;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /** 在Application.onCreate中调用：记录当前最上层的Activity，用于申请权限 */
    public static void init(Application application) {
        INSTANCE.mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                INSTANCE.mTopActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                INSTANCE.mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (INSTANCE.mTopActivity == activity) INSTANCE.mTopActivity = null;
            }
        });
    }

    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        // This stub throws unless init ran first, while the real library sets itself up at app
        // start through a content provider.
        if (mApplication == null) throw new IllegalStateException("SoulPermission.init(Application) not called");
        if (ContextCompat.checkSelfPermission(mApplication, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionOk(new Permission(permission));
            return;
        }
        // Without a live FragmentActivity on top, this stub reports denial without asking, whereas
        // the real library can also request through a plain Activity.
        if (!(mTopActivity instanceof FragmentActivity) || mTopActivity.isFinishing()) {
            listener.onPermissionDenied(new Permission(permission));
            return;
        }
        // 用一个无界面的Fragment申请权限并接收结果
        RequestFragment fragment = new RequestFragment();
        fragment.mPermission = permission;
        fragment.mListener = listener;
        ((FragmentActivity) mTopActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(new String[]{permission}, 1);
    }

    /** 打开本应用的系统设置页 */
    public void goApplicationSettings() {
        Context context = mTopActivity != null ? mTopActivity : mApplication;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class RequestFragment extends Fragment {
        String mPermission;
        CheckRequestPermissionListener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (mListener == null) return;
            if (granted) mListener.onPermissionOk(new Permission(mPermission));
            else mListener.onPermissionDenied(new Permission(mPermission));
        }
    }
}
