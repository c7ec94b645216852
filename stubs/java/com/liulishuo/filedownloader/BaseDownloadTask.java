// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): a download task that
// holds its url, target path and listener (it is never started here).
package com.liulishuo.filedownloader;

public class BaseDownloadTask {
    private final String url;
    private String path;
    private FileDownloadListener listener;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
