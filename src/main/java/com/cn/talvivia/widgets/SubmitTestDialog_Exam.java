package com.cn.talvivia.widgets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.AnswerDTOEnity;
import com.cn.talvivia.enity.QiNiuFileEnity;
import com.cn.talvivia.enity.QuesAnsAttachmentDTOS;
import com.cn.talvivia.utils.GsonUtils;
import com.cn.talvivia.utils.TLog;
import com.cn.talvivia.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Confirms exam submission. Attachments that exist as local files are first uploaded to Qiniu.
 * Each answer's local attachments are then replaced by the uploaded entries, and only after that
 * are the answers posted. When time is over, submission starts without user input.
 */
public class SubmitTestDialog_Exam extends DialogFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    Unbinder unbinder;

    private boolean mIsTimeOver;
    private DefaultLoadingDialog mLoadingDialog;
    /**
     * uploadSum counts the attachments queued in this submit click. uploadNum_Finished counts
     * finished uploads; failed uploads and attachments that could not be uploaded are counted too.
     * Submission is triggered in uploadFinished, when the two counts are equal.
     */
    private int uploadSum, uploadNum_Finished;
    /**
     * The key is the answer's index in mDtoList, not a question id. TreeMap keeps the indexes in
     * ascending order.
     */
    private Map<Integer, List<QuesAnsAttachmentDTOS>> uploadedMap = new TreeMap<>();
    //每道题的所有附件信息  Key=1,value=[{},{},{}]
    private String mExamId;
    private List<AnswerDTOEnity> mDtoList;
    // 时间到时只自动提交一次（回到前台时 onStart 会再次执行）
    private boolean mAutoSubmitted;

    public static SubmitTestDialog_Exam newInstance(boolean timeOver, String examId, List<AnswerDTOEnity> dtoList) {
        SubmitTestDialog_Exam dialog = new SubmitTestDialog_Exam();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTimeOver", timeOver);
        bundle.putString("examId", examId);
        // The cast throws ClassCastException unless the passed List implementation is
        // Serializable.
        bundle.putSerializable("list", (Serializable) dtoList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_submit_test, null);
        unbinder = ButterKnife.bind(this, view);
        // Created here but shown only once an upload starts in uploadQiNiu.
        mLoadingDialog = DefaultLoadingDialog.newInstance(getContext());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        mIsTimeOver = bundle.getBoolean("isTimeOver");
        mExamId = bundle.getString("examId");
        // Arguments are read here, which is before onStart, so mIsTimeOver is set by the time
        // onStart checks it.
        mDtoList = (List<AnswerDTOEnity>) bundle.getSerializable("list");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;
        //宽高控制
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Multiply before dividing so integer math keeps precision. For example, a 1080 px wide
        // screen gives 1080 * 3 / 5 = 648 px.
        lp.width = displayMetrics.widthPixels * 3 / 5;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparent));

        // Time is over, so cancel is hidden, the dialog cannot be cancelled, and submit is clicked
        // in code, once. The click goes through the bound listener to onViewClicked.
        if (mIsTimeOver) {
            mTvTitle.setText("时间已到。");
            mTvSubmit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_white2gray_conner8_left_right_bottom));
            mTvCancel.setVisibility(View.GONE);
            getDialog().setCancelable(false);
            if (!mAutoSubmitted) {
                mAutoSubmitted = true;
                mTvSubmit.performClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                //上次点击的附件还在上传中
                if (uploadNum_Finished < uploadSum)
                    break;
                uploadSum = uploadNum_Finished = 0;
                uploadedMap.clear();
                //提交数据带有附件则先上传七牛，获取到key后设置附件的key，然后提交
                //遍历集合得到所有的附件
                for (int i = 0; i < mDtoList.size(); i++) {
                    List<QuesAnsAttachmentDTOS> list = mDtoList.get(i).getQuesAnsAttachmentDTOS();
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            QuesAnsAttachmentDTOS enity = list.get(j);
                            if (enity != null) {
                                //如果本地文件不存在直接跳过
                                File file = new File(enity.getAttachmentUrl());
                                if (!file.exists() || !file.isFile()) {
                                    continue;
                                }

                                //附件上传总数+1
                                uploadSum++;
                                Log.i("zzz", "uploadSum：" + uploadSum);
                                get7NiuToken(enity, i);
                            }
                        }
                    }
                }

                // A nonzero uploadSum means submission is deferred to uploadFinished for the last
                // queued attachment.
                if (uploadSum == 0) {
                    //没有上传七牛的东西，直接提交考试
                    submitData();
                }
                break;
        }
    }

    private void submitData() {
        // The request body is {examId, answerDTOList}.
        Map<String, Object> map = new HashMap<>();
        map.put("examId", mExamId);
        map.put("answerDTOList", mDtoList);
        Log.i("zzz", "提交考试->body：" + GsonUtils.toString(map));
        OkGo.<ResponseBean>post(ApiConsts.getInstance().submitPaper_Exam())
                .upJson(GsonUtils.toString(map))
                .execute(new DialogCallback<ResponseBean>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean o) {
                        ToastUtil.showMessage(o.msg);
                        // Event code 8 is broadcast only after the server reports success.
                        EventBus.getDefault().post(new EventMsg<>(8));
                    }
                });
    }

    /**
     * One counter is shared by every attachment's token request. Errors 1 to 4 retry, and the 5th
     * shows the toast and counts the attachment as finished, so at most 4 retries happen for the
     * whole dialog.
     */
    private int  get7NiuTokenErrorNum;
    private void get7NiuToken(QuesAnsAttachmentDTOS enity, int position) {
        OkGo.<ResponseBean<QiNiuFileEnity>>get(ApiConsts.getInstance().qiniuToken())
                .params("mimeType", enity.getMimeType())
                .params("fileName", enity.getAttachmentName())
                .params("isPrivate", 0)
                .execute(new DialogCallback<ResponseBean<QiNiuFileEnity>>(getContext()) {
                    @Override
                    protected void onSuccessd(ResponseBean<QiNiuFileEnity> response) {
                        TLog.i("zzz-七牛", "get7NiuToken() onSuccess");
                        uploadQiNiu(response.getData(), enity, position);
                    }

                    @Override
                    public void onError(Response<ResponseBean<QiNiuFileEnity>> response) {
                        super.onError(response);
                        TLog.i("zzz-七牛", "get7NiuToken() onError");
                        ++get7NiuTokenErrorNum;
                        if (get7NiuTokenErrorNum < 5) {
                            get7NiuToken(enity, position);
                        } else {
                            ToastUtil.showMessage("附件上传失败");
                            uploadFinished();
                        }
                    }
                });
    }

    /**
     * Counts the attachment as finished and returns when there is no token data or the local file
     * is gone.
     */
    private void uploadQiNiu(QiNiuFileEnity enity, QuesAnsAttachmentDTOS fileEnity, int position) {
        if (enity == null) {
            uploadFinished();
            return;
        }
        File localFile = new File(fileEnity.getAttachmentUrl());
        if (!localFile.exists() || !localFile.isFile()) {
            uploadFinished();
            return;
        }

        // Shown for the first upload and kept up for later ones. It is dismissed when all uploads
        // succeed or when any upload fails.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing())
            mLoadingDialog.show();
        //创建上传对象
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   //启用分片上传阀值
                .connectTimeout(10)           //链接超时，单位秒
                .useHttps(true)
                .responseTimeout(60)          //服务器响应超时，单位秒
                .build();
        UploadManager uploadManager = new UploadManager(config);
        /**
         * 第一个参数 file 上传的文件
         *
         * 第二个参数 key 保存到七牛的文件名
         *
         * 第三个参数 token 上传凭证
         *
         * 第四个参数 UpCompletionHandler 上传完成的回调
         *
         * 第五个参数	UploadOptions	上传数据的可选参数
         */
        uploadManager.put(localFile,
                enity.getFileName(),
                enity.getUpToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            TLog.i("zzz-七牛", "Upload() Success" + " key：" + key);

                            //取出已经传过的附件的集合，如果没有则新建
                            List<QuesAnsAttachmentDTOS> tempList = uploadedMap.get(position);
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            // The new entry keeps the original size and mime type, and its URL is
                            // built from the Qiniu key.
                            tempList.add(new QuesAnsAttachmentDTOS(
                                    key,
                                    fileEnity.getAttachmentSize(),
                                    ApiConsts.getInstance().fileHost() + key,
                                    fileEnity.getMimeType()));
                            uploadedMap.put(position, tempList);

                            uploadFinished();
                        } else {
                            TLog.i("zzz-七牛", "Upload() Fail");
                            //失败也计数，但该附件不会出现在答案中
                            uploadFinished();
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Counts one queued attachment as finished, uploaded or not. When it is the last one, the
     * uploaded entries replace the local ones and the answers are posted.
     */
    private void uploadFinished() {
        ++uploadNum_Finished;
        if (uploadNum_Finished == uploadSum) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            Log.i("zzz", "成功map：" + uploadedMap.toString());
            //用上传成功的附件替换每道题原有的本地附件
            for (Map.Entry<Integer, List<QuesAnsAttachmentDTOS>> entry : uploadedMap.entrySet()) {
                Integer answerIndex = entry.getKey();
                List<QuesAnsAttachmentDTOS> values = entry.getValue();
                Log.e("zzz", "key=" + answerIndex + " value=" + values);

                // For an answer with at least one successful upload, the list becomes the
                // uploaded entries plus the attachments already on the server (network URLs), so
                // its skipped or failed local attachments are dropped. Answers with no successful
                // upload keep their original list.
                for (QuesAnsAttachmentDTOS old : mDtoList.get(answerIndex).getQuesAnsAttachmentDTOS()) {
                    if (old != null && old.getAttachmentUrl().startsWith("http"))
                        values.add(old);
                }
                mDtoList.get(answerIndex).setQuesAnsAttachmentDTOS(null);
                mDtoList.get(answerIndex).setQuesAnsAttachmentDTOS(values);
            }

            submitData();
        }
    }
}
