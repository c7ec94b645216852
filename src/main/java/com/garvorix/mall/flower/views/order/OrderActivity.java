/*
 * Shows the order list as a web page in a WebView and can jump to a section named by the
 * "position" extra.
 */
package com.garvorix.mall.flower.views.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.WebviewSettings;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.UIDetailActivity;

public class OrderActivity extends UIDetailActivity {
    private WebView webView = null;
    private String position = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; TextUtils.isEmpty below treats null like an empty string.
        position = getIntent().getStringExtra("position");
        setContentViewItem(R.layout.order_layout);
        initViews();
        setPageName("我的订单");
    }

    private void initViews() {
        //加载网页
        webView = (WebView) findViewById(R.id.webView);
        WebviewSettings.setSettings(webView,null,null,this);
        String url= Urls.webAddress+"/myorder.html";
        if (!TextUtils.isEmpty(position)){
            // The position becomes the URL fragment; for example, position "2" loads webAddress +
            // "/myorder.html#2".
            url+="#"+ position;
        }
        webView.loadUrl(url);
    }


}
