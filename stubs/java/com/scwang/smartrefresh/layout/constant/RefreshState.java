// Stand-in for the SmartRefreshLayout library: the states of a pull-to-refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * The library defines more states, such as those for loading; only these four exist here.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing
}
