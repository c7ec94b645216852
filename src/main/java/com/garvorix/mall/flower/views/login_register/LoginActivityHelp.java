/*
 * Builds request bodies for the login screen, posts them through HttpUtils and adapts the raw
 * string responses for its callers. The SMS request reports success with an empty string, and
 * login parses the response into a LoginRes. Error messages are passed through unchanged.
 */
package com.garvorix.mall.flower.views.login_register;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.getsmscode.SmsCodeBody;
import com.garvorix.mall.flower.beans.login.LoginReq;
import com.garvorix.mall.flower.beans.login.LoginRes;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;

public class LoginActivityHelp {

    public void querySmsCode(Context context, String phone, final HttpUtils.MyCallback myCallback) {
        SmsCodeBody smsCodeBody = new SmsCodeBody();
        smsCodeBody.setPhone(phone);
        smsCodeBody.setCodeType("CODE10001");
        HttpUtils.post(smsCodeBody, "0001", new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                // The server body is dropped; callers only learn that the send succeeded.
                myCallback.onResponse("");
            }

            @Override
            public void onError(String msg) {
                myCallback.onError(msg);
            }
        }, context, true);
    }

    public void login(Context context, String phone, String smsCode, final HelperCallBack myCallback) {
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        loginReq.setScode(smsCode);
        HttpUtils.post(loginReq, "0002", new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                // fastjson maps the JSON text onto LoginRes fields by name before the caller is
                // notified.
                LoginRes loginRes = JSON.parseObject(object, LoginRes.class);

                myCallback.onResponse(loginRes);
            }

            @Override
            public void onError(String msg) {
                myCallback.onError(msg);
            }
        }, context, true);
    }
}
