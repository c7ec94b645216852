/*
 * Fetches the signed-in user's info with request 0003, using the token and account stored in
 * MySharedPreference, and passes the parsed UserinfoRes or the error message to the callback.
 */
package com.garvorix.mall.flower.views.help;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.userinfo.UserinfoReq;
import com.garvorix.mall.flower.beans.userinfo.UserinfoRes;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;

public class FragmentPersonHelp {

    /**
     * 0003 查询用户消息
     * @param context
     */
    public void querUserinfo(Context context,final HelperCallBack helperCallBack){
        String token = MySharedPreference.getInstance(context).getString(Content.TOKEN);
        String account = MySharedPreference.getInstance(context).getString(Content.ACCOUNT);
        // Both token and account must be non-empty; otherwise no request is made and neither
        // callback method is called, so a caller waiting on it gets no answer.
        if (!TextUtils.isEmpty(token)&& !TextUtils.isEmpty(account)){
            UserinfoReq userinfoReq = new UserinfoReq();
            userinfoReq.setAccount(account);
            userinfoReq.setToken(token);
            HttpUtils.post(userinfoReq, "0003", new HttpUtils.MyCallback() {
                @Override
                public void onResponse(String object) {
                    // The body is parsed as a single JSON object.
                    UserinfoRes userinfoRes = JSON.parseObject(object,UserinfoRes.class);
                    helperCallBack.onResponse(userinfoRes);
                }

                @Override
                public void onError(String msg) {
                    helperCallBack.onError(msg);
                }
            },context,true);

        }
    }

}
