// Stand-in for the okhttputils library (com.zhy.http.okhttp): entry points that start a POST
// request builder; the requests are sent with okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public class OkHttpUtils {

    /** A POST whose body is a string in a given media type. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** A multipart/form-data POST of files. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
