// Stand-in for the okhttputils library (com.zhy.http.okhttp): a callback that gets the reply
// body as text.
package com.zhy.http.okhttp.callback;

public abstract class StringCallback extends Callback<String> {
}
