/*
 * Lets the user change their name, ID number and avatar, and submits only when something has
 * changed. Text watchers on both fields and the keyboard Done action run checkContent, which
 * enables the submit button by comparing the input against values captured in init from the cached
 * user. Picking a gallery image decodes it into mAvatarBitmap and sets mIsUpdateAvatar. Submit
 * then chains get7NiuToken, uploadQiNiu and uploadAvatar, and uploadAvatar calls updateInfo only
 * if checkContent still finds a change. Without a new avatar, submit goes straight to updateInfo,
 * which saves the fields to the cached user, posts event 4 and leaves the screen.
 */
package com.cn.talvivia.activity.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.QiNiuFileEnity;
import com.cn.talvivia.enity.UserDetailEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.FileUtils;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.Picassoo;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑个人信息界面
 */

public class EditInfoActivity extends BaseTitleBarActivity implements TextView.OnEditorActionListener {


    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    /**
     * Baseline values captured in init after the fields are filled. checkContent compares the
     * trimmed input against them.
     */
    private String mOrgIdNumber;
    private String mOrgName;
    /**
     * Request code for the gallery pick. onActivityResult handles only this code.
     */
    private final int REQUEST_CODE = 1;
    /**
     * The picked image after decoding. uploadQiNiu compresses it to a file, and onDestroy recycles
     * it.
     */
    private Bitmap mAvatarBitmap;
    /**
     * True from a successful pick until uploadAvatar succeeds. While true, submit takes the upload
     * path and checkContent keeps the button enabled.
     */
    private boolean mIsUpdateAvatar;
    private String mAvatarUrlPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.edit_profile);
        init();


    }

    private void init() {
        //获取焦点 防止弹出软键盘
        imgHead.setFocusableInTouchMode(true);


        // When no cached user exists, the fields keep their layout contents and the baselines are
        // read from them unchanged.
        final UserDetailEnity userEnity = AccountUtil.getInstance().getUserEnity();
        if (userEnity != null) {
            Picassoo.loadAvatar(getCurrentContext(), userEnity.getAvatar(), imgHead);
            // An empty real name falls back to the mobile phone, then to an empty string. A user
            // with no real name but a phone number sees the number in the name field, and it
            // becomes the baseline, so leaving it unchanged does not count as a change.
            etName.setText(MTextUtils.getInstance().isEmpty(userEnity.getRealName()) ? (MTextUtils.getInstance().isEmpty(userEnity.getMobilePhone()) ? "" : userEnity.getMobilePhone()) : userEnity.getRealName());
            etIdNumber.setText(MTextUtils.getInstance().getNotNullData(userEnity.getIdentity()));
        }
        // Baselines are read after setText but before the watchers are attached, so filling the
        // fields here does not run checkContent.
        mOrgName = etName.getText().toString();
        mOrgIdNumber = etIdNumber.getText().toString();

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContent();
            }
        };
        etName.addTextChangedListener(watcher);
        etIdNumber.addTextChangedListener(watcher);

        etIdNumber.setOnEditorActionListener(this);

    }

    /**
     * 检测姓名和身份证号是否有修改，并据此启用提交按钮
     */
    private boolean checkContent() {
        String name = etName.getText().toString().trim();
        String idNumber = etIdNumber.getText().toString().trim();

        // Disabled only when no new avatar is pending, the name is unchanged and the id is
        // unchanged or not 15 or 18 characters long. For example, with the same name and id
        // "12345" (5 characters) it is disabled. Any name change enables it whatever the id length.
        if ((idNumber.equals(mOrgIdNumber) || (idNumber.length() != 15 && idNumber.length() != 18)) && name.equals(mOrgName) && !mIsUpdateAvatar) {
            tvBottom.setEnabled(false);
        } else {
            tvBottom.setEnabled(true);
        }
        // Returns the new enabled state so that callers can use one call both to update the button
        // and to decide whether to proceed.
        return tvBottom.isEnabled();
    }

    @OnClick({R.id.layout_head, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_head:

                // The runtime permission is requested only on API 23 and above. On older versions
                // the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SoulPermission.getInstance().checkAndRequestPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            new CheckRequestPermissionListener() {
                                @Override
                                public void onPermissionOk(Permission permission) {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    // Picks from the internal-storage image collection. The result
                                    // comes back in onActivityResult with REQUEST_CODE.
                                    intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, REQUEST_CODE);
                                }

                                @Override
                                public void onPermissionDenied(Permission permission) {
                                    // On denial, only a dialog with a shortcut to the app settings
                                    // is shown, and no picker opens.
                                    new AlertDialog.Builder(getCurrentContext())
                                            .setTitle(R.string.tip_permission)
                                            .setMessage("权限异常，您将无法选择相册图片更改个人头像，\n请前往设置—权限管理，打开" + permission.getPermissionNameDesc() + "。")
                                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SoulPermission.getInstance().goApplicationSettings();
                                                }
                                            }).create().show();
                                }
                            });
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.tv_bottom:
                //提交 更新信息
                if (mIsUpdateAvatar) {
                    //上传头像到 服务器
                    get7NiuToken();
                } else {
                    updateInfo();
                }
                break;
        }
    }

    /**
     * 获取七牛的上传凭证
     */
    private void get7NiuToken() {
        // Requests an upload token and file key for a public .png under the avatar path. On
        // success the returned entity goes straight to uploadQiNiu, which returns at once if it is
        // null.
        OkGo.<ResponseBean<QiNiuFileEnity>>get(ApiConsts.getInstance().qiniuToken())
                .params("mimeType", ".png")
                .params("appName", "edu/tta-avatar")
                .params("isPrivate", 0)
                .execute(new DialogCallback<ResponseBean<QiNiuFileEnity>>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<QiNiuFileEnity> bean) {
                        TLog.i("zzz-七牛", "get7NiuToken() onSuccess");
                        QiNiuFileEnity uploadFile = bean.getData();
                        uploadQiNiu(uploadFile);
                    }


                });
    }

    private void uploadQiNiu(QiNiuFileEnity uploadFile) {
        if (uploadFile == null)
            return;
        // If compression yields no file, nothing is uploaded and no loading indicator is shown.
        File file = FileUtils.getInstance().compressImage(mAvatarBitmap);

        if (file == null) return;
        showLoading();
        // Files larger than the 1 MB threshold (1024 * 1024 bytes) go up in 512 KB chunks, so a
        // 1.5 MB avatar is sent as three chunks. Smaller files go in a single request.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024) //分片上传时，每片的大小
                .putThreshhold(1024 * 1024) //启用分片上传阀值
                .connectTimeout(10) //链接超时，单位秒
                .useHttps(true) //是否使用https上传域名
                .responseTimeout(60) //服务器响应超时，单位秒
                .build();


        UploadManager uploadManager = new UploadManager(config);


        // Uploads under the key and token that the server supplied. No extra upload options are
        // passed.
        uploadManager.put(file, uploadFile.getFileName(), uploadFile.getUpToken(), new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                // The loading indicator is hidden for both outcomes. On failure only a log line is
                // written and mIsUpdateAvatar stays true, so the next submit repeats the whole
                // token and upload path.
                hideLoading();
                if (info.isOK()) {
                    TLog.i("zzz-七牛", "Upload() Success");
                    // The avatar URL sent to the server is the configured file host followed by
                    // the key returned from the upload.
                    uploadAvatar(ApiConsts.getInstance().fileHost() + key);


                } else {
                    //上传失败
                    TLog.i("zzz-七牛", "Upload() Fail");
                }
            }
        }, null);

    }

    /**
     * 根据七牛返回的路径 上传头像
     */
    private void uploadAvatar(String avater) {
        OkGo.<ResponseBean>post(ApiConsts.getInstance().updateAvatar())
                .params("avatar", avater)
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean bean) {


                        ToastUtil.showMessage(getString(R.string.avatar_success));
                        // The flag is cleared before checkContent runs, so the check below enables
                        // the button, and calls updateInfo, only for a name change or for a new
                        // 15- or 18-character ID.
                        mIsUpdateAvatar = false;
                        UserDetailEnity userEnity = AccountUtil.getInstance().getUserEnity();
                        if (userEnity != null) {
                            userEnity.setAvatar(avater);
                            AccountUtil.getInstance().saveUserInfo(userEnity);
                        }

                        //修改头像成功
                        if (checkContent())
                            updateInfo(); //上传 姓名 身份证号
                    }
                });
    }

    /**
     * Sends both fields untrimmed as JSON, with the access token as a query parameter, even when
     * only one of them changed.
     */
    private void updateInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("identity", etIdNumber.getText().toString());
        map.put("realName", etName.getText().toString());

        OkGo.<ResponseBean>post(ApiConsts.getInstance().updateUserInfo() + "?accessToken=" + AccountUtil.getInstance().getAccessToken())
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getCurrentContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean bean) {
                        ToastUtil.showMessage(bean.msg);

                        UserDetailEnity userEnity = AccountUtil.getInstance().getUserEnity();
                        if (userEnity != null) {
                            userEnity.setIdentity(etIdNumber.getText().toString());
                            userEnity.setRealName(etName.getText().toString());
                            AccountUtil.getInstance().saveUserInfo(userEnity);

                            // Event 4 is posted only when a cached user exists. The screen closes
                            // on success either way.
                            EventBus.getDefault().post(new EventMsg<>(4));
                        }
                        onBackPressed();
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. A cancelled pick that returns no data leaves through the null
        // check below.
        switch (requestCode) {
            case REQUEST_CODE:
                if (data == null)
                    return;

                Uri selectedImage = data.getData();
                // Resolves the picked content URI to a file path through the DATA column so that
                // BitmapFactory can decode it from disk.
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getCurrentContext().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                // No cursor, no row or no such column gives no path, and nothing is picked.
                if (c == null) return;
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                mAvatarUrlPath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                c.close();
                if (mAvatarUrlPath == null) return;
                // Decodes at full size. A null result leaves the earlier avatar state and the flag
                // unchanged.
                mAvatarBitmap = BitmapFactory.decodeFile(mAvatarUrlPath);
                if (mAvatarBitmap == null)
                    return;
                imgHead.setImageBitmap(mAvatarBitmap);
                mIsUpdateAvatar = true;
                // Enabled directly; checkContent keeps it enabled while the avatar is pending.
                tvBottom.setEnabled(true);
                break;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the picked bitmap's pixels when the screen is destroyed. The isRecycled check
        // prevents recycling it twice.
        if (mAvatarBitmap != null && !mAvatarBitmap.isRecycled()) {
            mAvatarBitmap.recycle();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Done on the keyboard clicks submit only when checkContent finds a change. Returning
            // true consumes the action in both cases, so the default Done handling is skipped.
            case EditorInfo.IME_ACTION_DONE:
                if (checkContent()) {
                    //执行更新操作
                    tvBottom.performClick();
                }
                return true;
            default:
                break;
        }
        // Other actions are not consumed and get their default handling.
        return false;
    }


}
