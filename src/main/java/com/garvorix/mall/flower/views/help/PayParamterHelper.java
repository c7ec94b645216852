/*
 * Requests payment data for an order from the server. Two methods post the same request 0005,
 * built from the stored token and account, the order id and the payment channel. They differ only
 * in how the response is parsed: one gives ZfbResultBean, the other PayRes. A static method posts
 * request 0010 to fetch the payment result for an order. Each call runs only when a token and
 * account are stored, and results or error messages go to the caller's HelperCallBack.
 */
package com.garvorix.mall.flower.views.help;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.pay.PayReq;
import com.garvorix.mall.flower.beans.pay.PayRes;
import com.garvorix.mall.flower.beans.payresult.PayResultReq;
import com.garvorix.mall.flower.beans.payresult.PayResultRes;
import com.garvorix.mall.flower.beans.zhifubao.ZfbResultBean;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;

public class PayParamterHelper {
    /**
     * 设定账户信息和订单Id[0005]
     * @param orderid   订单ID
     * @param context   上下文
     * @param helperCallBack    回调
     */
    public void queryPayParamterForZf(String channel ,String orderid, Context context, final HelperCallBack helperCallBack) {
        String token = MySharedPreference.getInstance(context).getString(Content.TOKEN);
        String account = MySharedPreference.getInstance(context).getString(Content.ACCOUNT);
        // With no stored token or account, nothing is posted and the callback is never called.
        if (!TextUtils.isEmpty(token)&& !TextUtils.isEmpty(account)){
            PayReq payReq = new PayReq();
            payReq.setAccount(account);
            payReq.setToken(token);
            payReq.setOrderId(orderid);
            payReq.setPaymentChannel(channel);
            HttpUtils.post(payReq, "0005", new HttpUtils.MyCallback() {
                @Override
                public void onResponse(String object) {
                    // Parsed as ZfbResultBean; queryPayParamter reads the answer to the same
                    // request as PayRes instead.
                    ZfbResultBean zfbResultBean = JSON.parseObject(object,ZfbResultBean.class);
                    helperCallBack.onResponse(zfbResultBean);
                }

                @Override
                public void onError(String msg) {
                    helperCallBack.onError(msg);
                }
            },context,true);
        }
    }


    /**
     * 设定账户信息和订单Id[0005]
     * @param orderid   订单ID
     * @param context   上下文
     * @param helperCallBack    回调
     */
    public void queryPayParamter(String channel ,String orderid, Context context, final HelperCallBack helperCallBack) {
            String token = MySharedPreference.getInstance(context).getString(Content.TOKEN);
            String account = MySharedPreference.getInstance(context).getString(Content.ACCOUNT);
            if (!TextUtils.isEmpty(token)&& !TextUtils.isEmpty(account)){
                PayReq payReq = new PayReq();
                payReq.setAccount(account);
                payReq.setToken(token);
                payReq.setOrderId(orderid);
                payReq.setPaymentChannel(channel);
                HttpUtils.post(payReq, "0005", new HttpUtils.MyCallback() {
                    @Override
                    public void onResponse(String object) {
                        // Parsed as PayRes, which is the one difference from
                        // queryPayParamterForZf.
                        PayRes payRes = JSON.parseObject(object,PayRes.class);
                        helperCallBack.onResponse(payRes);
                    }

                    @Override
                     public void onError(String msg) {
                        helperCallBack.onError(msg);
                    }
                },context,true);
            }

    }

    /**
     * 获取支付结果详情[0010]
     * @param orderid
     * @param context
     * @param helperCallBack
     */
    public static void queryPayRes(String orderid, Context context, final HelperCallBack helperCallBack){
        String token = MySharedPreference.getInstance(context).getString(Content.TOKEN);
        String account = MySharedPreference.getInstance(context).getString(Content.ACCOUNT);
        // Runs only with a stored token and account; the request itself carries the order id.
        if (!TextUtils.isEmpty(token)&& !TextUtils.isEmpty(account)){
            PayResultReq payResultReq = new PayResultReq();

            payResultReq.setOrderId(orderid);
            HttpUtils.post(payResultReq, "0010", new HttpUtils.MyCallback() {
                @Override
                public void onResponse(String object) {
                    // Parsed as a single PayResultRes object.
                    PayResultRes payResultRes = JSON.parseObject(object,PayResultRes.class);
                    helperCallBack.onResponse(payResultRes);
                }

                @Override
                public void onError(String msg) {
                    helperCallBack.onError(msg);
                }
            },context,true);
        }

    }

}
