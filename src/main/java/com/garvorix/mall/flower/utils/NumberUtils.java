/*
 * Treats a phone number as valid exactly when its length is 11; a null string throws
 * NullPointerException.
 */
package com.garvorix.mall.flower.utils;

import java.util.regex.PatternSyntaxException;

public class NumberUtils {
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (str.length() == 11) {
            return true;
        } else {
            return false;
        }

    }
}
