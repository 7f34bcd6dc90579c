/*
 * Shows the operation-guide text for one course item. toActivity stores the item id in a static
 * field and starts the screen. onCreate sets the title and fetches the detail by appending that id
 * to the course-item URL. The response's description fills a single TextView, and a no-data
 * message appears if any level of the response is missing.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.base.ApiConsts;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.base.okhttp.JsonCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.enity.CourseIntroductEnity;
import com.cn.talvivia.utils.MTextUtils;
import com.lzy.okgo.OkGo;

/**
 * 首页-课程详情-操作导引
 */

public class OperationIntroductActivity extends BaseTitleBarActivity {

    /**
     * Static, so it is shared by every instance and holds the id from the latest toActivity call.
     * It is not put in the Intent, so onCreate uses whatever toActivity set most recently.
     */
    private static String mId;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    //跳转此页面
    public static void toActivity(Context context, String id) {
        mId = id;
        Intent intent = new Intent(context, OperationIntroductActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_introduct);
        ButterKnife.bind(this);
        //设置标题
        mTitleBar.setTitle(R.string.operation_introduct2);
        //获取数据
        getData();
    }

    //获取数据
    private void getData() {
        // With an empty id no request is made, and the text view keeps its layout content.
        if (MTextUtils.getInstance().isEmpty(mId)) return;
        //请求
        String url = ApiConsts.getInstance().courseDetail_Item() + mId;
        OkGo.<ResponseBean<CourseIntroductEnity>>get(url)
                .execute(new JsonCallback<ResponseBean<CourseIntroductEnity>>() {
                    @Override
                    protected void onSuccessd(ResponseBean<CourseIntroductEnity> responseBean) {
                        CourseIntroductEnity data = responseBean.getData();
                        // Data, content and description are checked in that order. The first one
                        // that is missing shows the no-data string and stops the handler.
                        if (data == null) {
                            mTvDesc.setText(R.string.no_data);
                            return;
                        }
                        CourseIntroductEnity.ContentBean content = data.getContent();
                        if (content == null) {
                            mTvDesc.setText(R.string.no_data);
                            return;
                        }
                        String description = content.getDescription();
                        if (MTextUtils.getInstance().isEmpty(description)) {
                            mTvDesc.setText(R.string.no_data);
                            return;
                        }
                        //解析
                        description = description.replace("\\n ", "\n");
                        // The replace above turns each literal backslash-n followed by a space
                        // into a real newline. For example, "Step 1\n Step 2" shows on two lines,
                        // while a backslash-n with no trailing space is left as it is.
                        mTvDesc.setText(description);
                    }
                });
    }
}
