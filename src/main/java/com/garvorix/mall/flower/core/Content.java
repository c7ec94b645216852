/*
 * String constants shared across the app. The first four are broadcast action names; of the rest,
 * ISLOGIN, ACCOUNT, LOGINNUMBER and H5DATA_JS serve as MySharedPreference keys in H5CallbackImp.
 */
package com.garvorix.mall.flower.core;

public class Content {
    public static String LOGINBROADCAST="com.garvorix.mall.flower.login.broadcast";
    public static String UNLOGINBROADCAST="com.garvorix.mall.flower.unlogin.broadcast";
    public static String LOGINACTIVITYDESTORY="com.garvorix.mall.flower.login.destory";
    public static String IMAGECHANGEBROADCAST="com.garvorix.mall.flower.imagechange";

    public static String ISLOGIN="islogin";
    public static String TOKEN="token";
    public static String ACCOUNT="account";
    public static String LOGINNUMBER="loginnumber";
    public static String USERINFO="userinfo";

    public static String H5DATA_JS="h5data_js";
}
