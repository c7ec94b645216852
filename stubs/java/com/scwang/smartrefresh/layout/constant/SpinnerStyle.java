// Stand-in for the SmartRefreshLayout library: how a header moves while pulled (only sliding).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
