// Stand-in for the okhttputils library (com.zhy.http.okhttp): builds a POST whose body is a
// string in a given media type, with optional headers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder {
    private String url;
    private String content = "";
    private Map<String, String> headers;
    private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        // A null content becomes an empty body here; the library rejects a null content.
        this.content = content == null ? "" : content;
        return this;
    }

    public PostStringBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, headers, RequestBody.create(mediaType, content));
    }
}
