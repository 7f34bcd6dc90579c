/*
 * Shows the payment screen for a major or course. toActivity puts the name and price into the
 * Intent, and onCreate reads them back to fill the title, the name and two price labels. Tapping
 * the WeChat or Alipay row checks that row's radio button and unchecks the other, so after a tap
 * exactly one of the two is checked.
 */
package com.cn.talvivia.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.talvivia.R;
import com.cn.talvivia.base.BaseTitleBarActivity;
import com.cn.talvivia.utils.MTextUtils;

/**
 * 支付
 */

public class PayWayActivity extends BaseTitleBarActivity {

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;/*专业/课程名*/
    @BindView(R.id.tv_1)
    TextView tvPriceTop;/*成交金额*/
    @BindView(R.id.rb_wechat)
    RadioButton rbWechat;/*微信支付*/
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;/*支付宝支付*/
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    /**
     * Read in onCreate from the Intent extras that toActivity sets, so a restored screen keeps
     * them.
     */
    private String mName;
    private double mPrice;

    //跳转到此页面
    //name:专业/课程名
    //price: 价格
    public static void toActivity(String name, double price, Context context) {
        Intent intent = new Intent(context, PayWayActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        mName = getIntent().getStringExtra("name");
        // A missing price extra reads as 0, so both labels then show 0.0.
        mPrice = getIntent().getDoubleExtra("price", 0);
        //初始化标题栏
        mTitleBar.setTitle(R.string.pay_professional);
        //设置专业/课程名
        tvName.setText(MTextUtils.getInstance().getNotNullData(mName));
        // The price is concatenated as a double, so 99 shows as "¥ 99.0" and 99.5 as "¥ 99.5". The
        // lower label adds the 元 suffix.
        tvPriceTop.setText("¥ " + mPrice);
        tvPrice.setText("¥ " + mPrice + "元");
    }

    //choose=true 微信, false 支付宝
    private void choosePayWay(boolean choose) {
        //微信
        rbWechat.setChecked(choose);
        //支付宝
        rbAlipay.setChecked(!choose);
    }

    @OnClick({R.id.layout_wechat, R.id.layout_alipay, R.id.tv_pay})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. The WeChat row passes true to choosePayWay, and the
        // Alipay row passes false.
        switch (view.getId()) {
            case R.id.layout_wechat:
                choosePayWay(true);
                break;
            case R.id.layout_alipay:
                choosePayWay(false);
                break;
        }
    }
}
