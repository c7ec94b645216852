// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): makes download tasks.
// Nothing here downloads; the tasks only hold their settings.
package com.liulishuo.filedownloader;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
