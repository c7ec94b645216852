// Stand-in for the okhttputils library (com.zhy.http.okhttp): builds a multipart/form-data POST
// with one part per added file (sent as application/octet-stream).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasParts = false;
    private String url;

    public PostFormBuilder addFile(String name, String filename, File file) {
        // Always sent as octet-stream here; the library guesses each part's type from the file
        // name.
        multipart.addFormDataPart(name, filename, RequestBody.create(OCTET_STREAM, file));
        hasParts = true;
        return this;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        // okhttp refuses an empty multipart body, so a form without files is sent empty.
        RequestBody body = hasParts ? multipart.build() : new FormBody.Builder().build();
        return new RequestCall(url, null, body);
    }
}
