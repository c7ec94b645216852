// Stand-in for the SmartRefreshLayout library: the pull-to-refresh layout as seen by listeners
// and headers.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout finishRefresh();
}
