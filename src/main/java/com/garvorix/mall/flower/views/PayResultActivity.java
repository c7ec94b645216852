/*
 * Shows the result of a payment for the order ID held in AppConfig. The ID is displayed at once,
 * and the amount is then fetched through PayParamterHelper while a loading indicator is shown.
 * Back presses are swallowed, so the only way out is the button, which opens MainActivity and
 * closes this screen.
 */
package com.garvorix.mall.flower.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.payresult.PayResultRes;
import com.garvorix.mall.flower.core.AppConfig;
import com.garvorix.mall.flower.views.help.PayParamterHelper;

public class PayResultActivity extends UIDetailActivity{

    private TextView order_id;
    private TextView count_tv;
    private Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.payresult_layout);
        initView();
        showLoading("");
        PayParamterHelper.queryPayRes(AppConfig.getInstance().getOrderId(), this, new HelperCallBack<PayResultRes>() {
            @Override
            public void onError(String msg) {
                // On failure the loading indicator is removed and the amount field keeps its
                // layout value.
                disMissLoading();
            }

            @Override
            public void onResponse(PayResultRes t) {
                disMissLoading();
                // The amount is shown with the yuan sign in front, so an amount of 12.5 displays
                // as ￥12.5.
                count_tv.setText("￥"+t.getOrderAmount());

            }
        });
    }

    private void initView(){
        setPageName("支付成功");
        order_id=(TextView)findViewById(R.id.order_id);
        order_id.setText("订单编号："+AppConfig.getInstance().getOrderId());
        count_tv=(TextView)findViewById(R.id.count_tv);
        bt=(Button)findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain intent without a type extra is used, so if MainActivity receives it
                // through onNewIntent the type defaults to 0 and the home tab is selected.
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，只能通过按钮返回首页
    }
}
