/*
 * Fetches product categories at classify level 2 by posting request 0004, then hands the parsed
 * ProductTypeRes list or the error message to the callback.
 */
package com.garvorix.mall.flower.views.help;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.beans.home.ProductTypeReq;
import com.garvorix.mall.flower.beans.home.ProductTypeRes;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;

import java.util.List;

public class FragmentHomeHelp {
    public void querType(Context context,final HelperCallBack helperCallBack)
    {
        ProductTypeReq productTypeReq =new ProductTypeReq();
        productTypeReq.setClassifyLevel("2");
        HttpUtils.post(productTypeReq, "0004", new HttpUtils.MyCallback() {
            @Override
            public void onResponse(String object) {
                // The response body is read as a JSON array.
                List<ProductTypeRes> list=JSON.parseArray(object,ProductTypeRes.class);
                helperCallBack.onResponse(list);
            }

            @Override
            public void onError(String msg) {
                helperCallBack.onError(msg);
            }
        },context,true);

    }
}
