/*
 * Shows a web page full screen, with the title bar hidden, loading the URL passed in the "url"
 * extra. Both the back button and the system back key step back through the WebView history and
 * close the activity only when there is none. WebviewSettings sets up the view with the progress
 * bar and this activity as the page-title receiver, and nativeToHtmlResult pushes a script string
 * into the loaded page.
 */
package com.garvorix.mall.flower.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.WebviewSettings;
import com.garvorix.mall.flower.utils.MyLog;

public class SearchWebview extends UIDetailActivity implements WebviewSettings.OnReceiveTitle {

    private WebView webView;
    private ProgressBar progressbar;

    private String url = "";

    private SwipeRefreshLayout refreshview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.commonwebview_layout);
        setTitleBarVisibility(View.GONE);
        url = getIntent().getStringExtra("url");
        initView();

        // This replaces the base class listener, which would finish at once, so that web history
        // is walked first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        WebviewSettings.setSettings(webView, progressbar, this, null);
        webView.loadUrl(url);
    }

    private void closePage() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void receiveTitle(String title) {
        // setPageName ignores an empty title, so the previous text stays.
        setPageName(title);
    }

    public void nativeToHtmlResult(String result) {
        // Null or empty results are dropped, so nothing is evaluated.
        if (webView != null && result != null && !result.equals("")) {
            MyLog.writeLog("给js返回的响应response:" + result);
            // evaluateJavascript exists from API 19. Below that the string is loaded as a URL, so
            // it runs only if it is a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(result, null);
            } else {
                webView.loadUrl(result);
            }
        }
    }


}
