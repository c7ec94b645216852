/*
 * Lets the user pay for one order, whose id and display amount arrive as Intent extras, by either
 * WeChat or Alipay. A click stores the order id in AppConfig, shows the loading dialog and asks
 * PayParamterHelper for that channel's payment parameters. Each callback dismisses the dialog,
 * then either sends a WeChat PayReq or runs an Alipay PayTask on a worker thread. The Alipay
 * outcome returns to the main thread through mHandler, and a WeChat success arrives as an EventBus
 * String event. Both success paths end in onPaySuccess, and the EventBus registration in onCreate
 * is paired with the unregistration in onDestroy.
 */
package com.garvorix.mall.flower.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.pay.PayRes;
import com.garvorix.mall.flower.beans.zhifubao.ZfbResultBean;
import com.garvorix.mall.flower.core.AppConfig;
import com.garvorix.mall.flower.utils.MyLog;
import com.garvorix.mall.flower.views.help.PayParamterHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWaysActivity extends UIDetailActivity implements View.OnClickListener {

    private RelativeLayout wxpay;
    private RelativeLayout zfbpay;

    private PayParamterHelper payParamterHelper = null;

    private String orderid = "";

    private String totalAmount = null;

    private TextView textView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.payways_layout);
        setPageName("支付方式");

        payParamterHelper = new PayParamterHelper();

        // getStringExtra returns null when the extra is absent, so orderid can be null here even
        // though the field starts as an empty string.
        orderid = getIntent().getStringExtra("orderid");

        totalAmount = getIntent().getStringExtra("totalAmount");

        initView();

        // Registering here is what lets onWxPaySuccess receive events, and it must stay matched by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        wxpay = findViewById(R.id.wxpay);
        wxpay.setOnClickListener(this);
        zfbpay = findViewById(R.id.zfbpay);
        zfbpay.setOnClickListener(this);
        textView = findViewById(R.id.jinetxt);
        textView.setText("￥ " + totalAmount);
    }

    @Override
    public void onClick(View v) {

        // The id is written to the shared AppConfig singleton before the switch, so it is set on
        // every click, even one that matches neither button.
        AppConfig.getInstance().setOrderId(orderid);

        switch (v.getId()) {
            case R.id.wxpay:
                showLoading("");
                // Channel code "01" selects the WeChat parameter query and "02" the Alipay one;
                // the helper receives the code unchanged.
                loadparmter("01");
                break;
            case R.id.zfbpay:
                showLoading("");
                loadparmterForzF("02");
                break;
            default:
                break;
        }


    }


    /**
     * The helper returns a ZfbResultBean, and only its order string is passed on to zfPay; on
     * error the helper's message is shown as a long toast.
     */
    private void loadparmterForzF(String channel) {
        payParamterHelper.queryPayParamterForZf(channel, orderid, this, new HelperCallBack<ZfbResultBean>() {
            @Override
            public void onResponse(ZfbResultBean orderInfo) {
                disMissLoading();
                zfPay(orderInfo.getOrderStr());
            }

            @Override
            public void onError(String msg) {
                disMissLoading();
                Toast.makeText(PayWaysActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirrors loadparmterForzF, but hands the whole PayRes to wxPay, because the WeChat request
     * needs several of its fields.
     */
    private void loadparmter(String channel) {
        payParamterHelper.queryPayParamter(channel, orderid, this, new HelperCallBack<PayRes>() {
            @Override
            public void onResponse(PayRes payRes) {
                disMissLoading();
                wxPay(payRes);
            }

            @Override
            public void onError(String msg) {
                disMissLoading();
                Toast.makeText(PayWaysActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });
    }


    private void wxPay(PayRes payRes) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        msgApi.registerApp(payRes.getAppid());

        PayReq request = new PayReq();
        request.appId = payRes.getAppid();
        request.partnerId = payRes.getPartnerid();
        // This is the fixed package value for WeChat app payments; every other field comes from
        // the server response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payRes.getNonceStr();
        request.timeStamp = payRes.getTimeStamp();
        request.prepayId = payRes.getPrepayid();

        // The server signs these fields with the merchant key, which the app never holds.
        String sign = payRes.getSign();
        request.sign = sign;
        MyLog.writeLog("响应体的返回值" + " sign " + sign);
        // sendReq returns no payment outcome here, so for this channel the only success path in
        // this class is the EventBus handler onWxPaySuccess.
        msgApi.sendReq(request);
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result map
     * to mHandler as message 100.
     */
    private void zfPay(String info) {


        System.out.println("李明   " + info);
        final String orderInfo = info;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayWaysActivity.this);
                // The true argument asks the SDK to show its own loading indicator while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;

                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    System.out.println("李明   " + JSON.toJSONString(result));
                    processOrderResult(result);
                    break;
            }
        }
    };


    private void processOrderResult(Map<String, String> resoult) {
        if (resoult != null) {
            // "9000" is Alipay's success status. Any other status, including a user cancel, shows
            // the failure toast, and a null map shows nothing.
            if (resoult.get("resultStatus").equalsIgnoreCase("9000")) {
                onPaySuccess();
                Toast.makeText(PayWaysActivity.this, "成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PayWaysActivity.this, "失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers every posted String to this method on the main thread, and the order id
     * argument is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPaySuccess(String orderid){
        onPaySuccess();
    }

    private void onPaySuccess() {
        Intent intent = new Intent(PayWaysActivity.this, PayResultActivity.class);
        startActivity(intent);
        // Finishing removes the payment screen, so going back from PayResultActivity does not
        // return to the payment choices.
        finish();
    }


}
