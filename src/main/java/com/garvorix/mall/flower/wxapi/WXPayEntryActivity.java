/*
 * Receives the WeChat pay callback. onCreate hands the launching intent to the WeChat API, which
 * calls back onResp. On success, the order id held in the AppConfig singleton is posted on the
 * default EventBus.
 */
package com.garvorix.mall.flower.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.garvorix.mall.flower.core.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay result to this activity; a successful pay posts the order id on EventBus,
 * which PayWaysActivity hears.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        // Finishes right after dispatch, so the activity never stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other result code, such as a cancel, posts nothing.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(AppConfig.getInstance().getOrderId());
        }
    }
}
