package com.garvorix.mall.flower.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

public class AppUtils {
    /**
     * The device's id for the request header; never null, since the caller hashes it.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looked up by name among the system resources. Where it is absent, the id is 0 and 0 is
        // returned.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Where a downloaded apk is saved: the downloads folder, under the url's file name.
     */
    public static String getApkDownloadPath(String url) {
        // e.g. ".../app/v2.apk?x=1" gives "v2.apk", since the query is not part of the path. It is
        // null for an empty path, and "update.apk" is used then.
        String name = Uri.parse(url).getLastPathSegment();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, name == null ? "update.apk" : name).getAbsolutePath();
    }
}
