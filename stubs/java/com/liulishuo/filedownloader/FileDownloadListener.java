// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): hears a task's
// progress and completion (no-op by default).
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {

    /**
     * These bodies do nothing here, where the library declares them abstract.
     */
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void completed(BaseDownloadTask task) {
    }
}
