package com.garvorix.mall.flower.core;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Sets up the app's WebViews: JavaScript with the page bridge, links kept in the WebView, the
 * loading progress, the page title and the page's file chooser handed to the screen.
 */
public class WebviewSettings {
    /**
     * Name under which the page reaches the bridge, e.g. window.android.enteryMobile(json).
     */
    public static final String JS_NAME = "android";

    public interface OnReceiveTitle {
        void receiveTitle(String title);
    }

    /**
     * fileType 0 asks for one Uri (uploadMsg), 1 for an array of Uris (filePathCallback).
     */
    public interface showFileChooserListener {
        void onShowFileChooser(int fileType, ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
    }

    public static void setSettings(WebView webView, final ProgressBar progressBar, final OnReceiveTitle onReceiveTitle, final showFileChooserListener fileChooserListener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Without it, pages that use localStorage fail.
        settings.setDomStorageEnabled(true);
        // The bridge only appears in a page loaded after this call, so it must come before
        // loadUrl.
        webView.addJavascriptInterface(new JsInteration(new H5CallbackImp(webView)), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps every link in this WebView instead of
                // handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Hidden at 100, so the bar disappears once the page has finished.
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onReceiveTitle != null) onReceiveTitle.receiveTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false leaves the chooser to the WebView. Once true is returned,
                // filePathCallback must get exactly one call, even with null, or the page cannot
                // open a chooser again.
                if (fileChooserListener == null) return false;
                fileChooserListener.onShowFileChooser(1, null, filePathCallback);
                return true;
            }

            // Called by older WebViews for <input type="file">; not part of the public API.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Type 0: a single Uri through uploadMsg, with no array callback.
                if (fileChooserListener != null) fileChooserListener.onShowFileChooser(0, uploadMsg, null);
            }
        });
    }

    /**
     * Runs the given script (e.g. "javascript:setdata('…')") in the page.
     */
    public static void nativeToHtmlResult(WebView webView, String result) {
        // With nothing to run, it returns without touching the WebView.
        if (webView == null || result == null || result.equals("")) {
            return;
        }
        // evaluateJavascript exists from API 19 on. Before that, the javascript: URL is loaded
        // instead. Both must run on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The "javascript:" prefix is read as a statement label here, so the same string works
            // on both paths.
            webView.evaluateJavascript(result, null);
        } else {
            webView.loadUrl(result);
        }
    }
}
