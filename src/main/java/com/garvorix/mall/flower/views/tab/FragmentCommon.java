/*
 * Shows one web page inside a tab. newInstance stores the url and header type as arguments;
 * onViewCreated reads them back to build the header and load the page into a WebView set up with a
 * progress bar. onLogin simply reloads that page.
 */
package com.garvorix.mall.flower.views.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.WebviewSettings;

/**
 * A tab that shows a shop page under the header of its type (HeadBuild: 1 classify, 2 cart).
 */
public class FragmentCommon extends BaseFragment {
    private WebView webView = null;

    public static FragmentCommon newInstance(String url, int type) {
        // Arguments go in a Bundle so they survive the system recreating the fragment, unlike
        // constructor fields.
        FragmentCommon fragmentCommon = new FragmentCommon();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("type", type);
        fragmentCommon.setArguments(bundle);
        return fragmentCommon;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HeadBuild.buildHead(getArguments().getInt("type"), (RelativeLayout) view.findViewById(R.id.head_layout));
        webView = (WebView) view.findViewById(R.id.webView);
        // The two nulls mean page titles are ignored and the page's file chooser is not offered.
        WebviewSettings.setSettings(webView, (ProgressBar) view.findViewById(R.id.progressbar), null, null);
        webView.loadUrl(getArguments().getString("url"));
    }

    public void reload() {
        // webView is null until onViewCreated runs, so a reload before that is skipped.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onLogin() {
        reload();
    }
}
