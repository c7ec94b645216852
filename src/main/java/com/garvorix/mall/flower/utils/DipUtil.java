/*
 * Converts dp to pixels, rounding half up: 5 dp at density 1.5 gives 8.
 */
package com.garvorix.mall.flower.utils;

import android.content.Context;

public class DipUtil {
    public static int Dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
