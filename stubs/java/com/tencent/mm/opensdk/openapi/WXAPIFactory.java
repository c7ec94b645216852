// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): there is no WeChat app here, so
// sendReq sends nothing (nothing is paid) and only remembers the request; handleIntent turns an
// intent carrying EXTRA_ERRCODE (and optionally EXTRA_ERRSTR) into a PayResp for the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Int extra: the errCode of the PayResp that handleIntent delivers. */
    public static final String EXTRA_ERRCODE = "wx_resp_errcode";
    /** Optional String extra: the errStr of that PayResp. */
    public static final String EXTRA_ERRSTR = "wx_resp_errstr";

    private static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false; // no WeChat app installed
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only this stub's own extras are read; the SDK reads the extras of WeChat's reply
                // intent, which give false here.
                if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, PayResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
                if (handler != null) {
                    handler.onResp(resp);
                }
                return true;
            }
        };
    }

    /** FOR TESTS ONLY: the last request given to sendReq of any IWXAPI made here, or null. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }
}
