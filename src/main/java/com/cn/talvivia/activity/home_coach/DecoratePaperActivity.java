/*
 * Shows a titled screen with name, start time and end time labels and a confirm action in the
 * title bar that calls submitData. The id it works on is handed over through a static field set by
 * toActivity.
 */
package com.cn.talvivia.activity.home_coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.talvivia.R;
import com.cn.talvivia.base.BaseTitleBarActivity;

public class DecoratePaperActivity extends BaseTitleBarActivity{
    @BindView(R.id.tv_name)
    TextView mTtName;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;

    /**
     * Static, so it is shared by every instance and holds whatever the most recent toActivity call
     * set.
     */
    private static String mId;

    public static void toActivity(Context context, String id){
        mId = id;
        context.startActivity(new Intent(context, DecoratePaperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_test);
        ButterKnife.bind(this);

        // The confirm text in the title bar is the only path to submitData.
        mTitleBar.setTitle(R.string.decorata_paper)
            .setRightText(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitData();
                }
            });
    }


    private void submitData(){

    }
}
