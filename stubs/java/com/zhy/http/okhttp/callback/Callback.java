// Stand-in for the okhttputils library (com.zhy.http.okhttp): the answer of a request, delivered
// on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class Callback<T> {

    /** A failed request: an IOException, or a reply whose status is not 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** A 2xx reply. */
    public abstract void onResponse(T response, int id);
}
