/*
 * Makes an activity's status bar translucent and lets its layout extend under the bar. It then
 * pads a title view down by the status bar height so the title is not drawn beneath the bar.
 */
package com.garvorix.mall.flower.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusbarUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initAfterSetContentView(Activity mActivity,View titleViewGroup) {
        if (mActivity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = mActivity.getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // Below KitKat nothing changes at all, and with a null title view only the window
            // flags are set, with no padding.
            if (titleViewGroup != null) {
                int statusBarHeight = AppUtils.getStatusBarHeight(mActivity);
                titleViewGroup.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }
}
