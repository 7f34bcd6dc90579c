// Stand-in for com.xys.libzxing.zxing.activity.CaptureActivity, the QR camera scanner (a device,
// not served): the "scanned" text comes from the intent extra EXTRA_TEXT, or else from the text
// field this screen shows (ids capture_text / capture_ok); it is posted as a sticky
// EventMsg2(17, text) on EventBus and the screen closes.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.talvivia.R;
import com.xys.libzxing.zxing.utils.EventMsg2;

import org.greenrobot.eventbus.EventBus;

public class CaptureActivity extends Activity {

    public static final String EXTRA_TEXT = "scan_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            deliver(text);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(this);
        editText.setId(R.id.capture_text);
        editText.setHint("二维码内容");
        editText.setSingleLine(true);
        Button button = new Button(this);
        button.setId(R.id.capture_ok);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scanned = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(scanned)) {
                    deliver(scanned);
                }
            }
        });
        layout.addView(editText);
        layout.addView(button);
        setContentView(layout);
    }

    private void deliver(String text) {
        EventBus.getDefault().postSticky(new EventMsg2(17, text));
        finish();
    }
}
