// Stand-in for the SmartRefreshLayout library: the layout's handle given to a header (unused here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
