/*
 * Shows a web page whose address comes from the intent's "url" extra and uses the page title as
 * the screen title. Back presses and the back button first step back through the web history, and
 * they close the activity only when no history is left. showCartBt can reveal a cart button that
 * reopens MainActivity on the cart tab. nativeToHtmlResult runs script text inside the loaded
 * page.
 */
package com.garvorix.mall.flower.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.WebviewSettings;

public class CommonWebview extends UIDetailActivity implements WebviewSettings.OnReceiveTitle{

    private String url="";
    private WebView webView;
    private ProgressBar progressbar;
    private SwipeRefreshLayout refreshview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.commonwebview_layout);
        url = getIntent().getStringExtra("url");
        initView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }
    private void initView(){
        webView = (WebView)findViewById(R.id.webView);
        progressbar = (ProgressBar)findViewById(R.id.progressbar);
        // The activity is passed twice, once as the context and once in its OnReceiveTitle role,
        // so titles reported by WebviewSettings reach receiveTitle.
        WebviewSettings.setSettings(webView,progressbar,this,this);
        webView.loadUrl(url);
    }

    private void closePage(){
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void receiveTitle(String title) {
        setPageName(title);
    }

    public  void showCartBt(){

        rightButton.setVisibility(View.VISIBLE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goCart();
            }
        });
    }

    private void goCart() {
        //关闭当前页面
        Intent cartintent = new Intent(CommonWebview.this,MainActivity.class);
        // MainActivity.onNewIntent reads type 2 to select the cart tab and reload it.
        cartintent.putExtra("type",2);
        startActivity(cartintent);
        finish();

    }

    /**
     * 载入字符串或者执行指定方法
     * @param result
     */
    public void nativeToHtmlResult(String result){
        // Null or empty input is ignored, as is a call made before initView has created the
        // WebView.
        if(webView == null || result == null || result.equals("")){
            return;
        }

        // KitKat and newer run the string with evaluateJavascript and discard its result; older
        // versions pass the same string to loadUrl.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(result, null);
        } else {
            webView.loadUrl(result);
        }
    }

}
