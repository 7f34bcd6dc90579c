/*
 * Previews a document given either as a local path or as a URL containing "http". The path is
 * handed over in the static mFilePath, which toActivity sets before starting the screen, so it is
 * shared by all instances and the last call wins. init asks SuperFileView2 to show and answers its
 * path callback with getFilePathAndShowFile. A URL is downloaded into a TbsReaderTemp folder on
 * external storage under a name derived from the URL, after a storage permission check on Android
 * M and later, and a non-empty cached copy is reused. mIsDowLoaded tracks whether the file on disk
 * is complete, so leaving the screen can delete a partial download; an EventMsg of type 24 also
 * closes it.
 */
package com.cn.talvivia.activity.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.base.BaseActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.utils.FileUtil;
import com.cn.talvivia.utils.Md5Tool;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.widgets.SuperFileView2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件预览类
 */

public class FileViewActivity extends BaseActivity {
    @BindView(R.id.mSuperFileView)
    SuperFileView2 mSuperFileView;
    /**
     * Not carried in the intent; read back only through getFilePath.
     */
    private static String mFilePath;//文件路径
    private ProgressDialog mProgressDialog;
    private AlertDialog mPermissionDialog;
    private String TAG = "FileViewActivity";
    /**
     * Starts true and turns false when a download starts or fails, when an empty cached file is
     * deleted, or when display throws; onBackPressed reads it.
     */
    private boolean mIsDowLoaded = true;//是否下载完成

    public static void toActivity(Context context, String filePath) {
        // Set before startActivity so the new instance reads this path.
        mFilePath = filePath;
        context.startActivity(new Intent(context, FileViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_view);
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        mSuperFileView = findViewById(R.id.mSuperFileView);
        // The path is looked up in this callback and not here; the listener is registered before
        // show() is called.
        mSuperFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                getFilePathAndShowFile();
            }
        });
        mSuperFileView.show();
    }

    private void getFilePathAndShowFile() {
        if (getFilePath().contains("http")) {//网络地址要先下载
            // On M and later the method returns after asking for permission, and the download
            // starts only from onPermissionOk; below M it falls through to the direct download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SoulPermission.getInstance().checkAndRequestPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
                                @Override
                                public void onPermissionOk(Permission permission) {
                                    downLoadAndOpenFile(getFilePath());
                                }

                                @Override
                                public void onPermissionDenied(Permission permission) {
                                    // The dialog is built once and reused, so its message keeps
                                    // the permission description from the first denial; it cannot
                                    // be cancelled, and its button opens the app settings.
                                    if (mPermissionDialog == null) {
                                        mPermissionDialog = new AlertDialog.Builder(getCurrentContext())
                                                .setTitle(R.string.tip_permission)
                                                .setCancelable(false)
                                                .setMessage("权限异常，您将无法学习文档资料，\n请前往设置—权限管理，打开" + permission.getPermissionNameDesc() + "。")
                                                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SoulPermission.getInstance().goApplicationSettings();
                                                    }
                                                })
                                                .create();
                                    }
                                    mPermissionDialog.show();
                                }
                            });
                    // Stops here so that the download at the end of this branch runs only below M.
                    return;
                }
            }
            downLoadAndOpenFile(getFilePath());
        } else {
            // A local file counts as complete, so back press deletes nothing for it.
            mIsDowLoaded = true;
            showFile(new File(getFilePath()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.d(TAG + "-->onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The view is nulled after stopping, and showFile checks for null. A download that finishes
        // after destroy therefore displays nothing.
        if (mSuperFileView != null) {
            mSuperFileView.onStopDisplay();
        }
        mSuperFileView = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMsg msg) {
        // Type 24 closes the screen through onBackPressed, so the partial-download cleanup runs as
        // well.
        if (msg.getType() == 24) {
            onBackPressed();
        }
    }

    /**
     * Writes the same static field that toActivity sets, so it affects every instance.
     */
    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    private String getFilePath() {
        return mFilePath;
    }

    /**
     * Prints the raw float, so a fraction of 0.5 shows as "50.0%".
     */
    private void showDownProgressDialog(Progress progress) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getCurrentContext());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(getString(R.string.loading) + progress.fraction * 100 + "%");
        mProgressDialog.show();
    }

    /**
     * The message is set only when the dialog is first created; cancelling is turned off on every
     * show.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(FileViewActivity.this);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void downLoadAndOpenFile(final String filePath) {
        File cacheFile = getCacheFile(filePath);
        // The cache is checked first, and an existing non-empty file is displayed without any
        // network request.
        if (cacheFile.exists()) {
            // A zero-length file is deleted and the method returns, so nothing is shown and no
            // download starts on this call.
            if (cacheFile.length() <= 0) {//文件大小为0则删除
                TLog.d(TAG, "删除空文件！！");
                mIsDowLoaded = false;
                cacheFile.delete();
            } else {
                mIsDowLoaded = true;
                showFile(cacheFile);
            }
            return;
        }
        // Same folder and file name as getCacheFile, so the next call finds this download in the
        // cache.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TbsReaderTemp";
        OkGo.<File>get(filePath)
                .execute(new FileCallback(fileDir, getFileName(filePath)) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("zzz-down", "onStart");
                        // The flag stays false until onSuccess, so leaving mid-download deletes
                        // the partial file.
                        mIsDowLoaded = false;
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.e("zzz-down", "onSuccess：" + response.body().toString());
                        mIsDowLoaded = true;
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // The response body is the saved File, and its string form is the path,
                        // which is wrapped in a new File here.
                        showFile(new File(response.body().toString()));
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Log.i("zzz-down", progress.fraction * 100 + "%");
                        if (mProgressDialog != null) {
                            // Truncated to an int here, so a fraction of 0.427 shows as "42%".
                            mProgressDialog.setMessage(getString(R.string.loading) + (int) (progress.fraction * 100) + "%");
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.e("zzz-down", "onFinish");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.e("zzz-down", "onError：" + String.valueOf(response.body()));
                        // Any partly written file is left in place; onBackPressed deletes it
                        // because the flag is false.
                        mIsDowLoaded = false;
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    private void showFile(File response) {
        try {
            // Returns without showing anything for a null or missing file, or after onDestroy has
            // nulled the view.
            if (response == null || !response.exists() || mSuperFileView == null)
                return;
            mSuperFileView.displayFile(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Marking the file as incomplete makes back press delete the cached copy, if one
            // exists, so it is fetched again next time.
            mIsDowLoaded = false;
        }
    }

    private File getCacheFile(String url) {
        // Built from the external storage root, the TbsReaderTemp folder and getFileName, as in
        // downLoadAndOpenFile.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TbsReaderTemp/" + getFileName(url);
        File file = new File(path);
        TLog.d("zzz", "缓存文件=== " + file.toString());
        return file;
    }

    private String getFileName(String url) {
        // The name is hashKey of the URL, then a dot, then the type from FileUtil.getFileType; the
        // download and the cache lookup both use it, so they agree on the name.
        return Md5Tool.hashKey(url) + "." + FileUtil.getFileType(url);
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first; the file check and delete then run on a separate thread,
        // away from the main thread.
        super.onBackPressed();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mIsDowLoaded && getCacheFile(getFilePath()).exists()) {//下载文件没完成就删除下载文件
                    getCacheFile(getFilePath()).delete();
                }
            }
        }).start();
    }
}
