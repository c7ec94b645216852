// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): a listener whose
// methods all default to doing nothing.
package com.liulishuo.filedownloader;

public abstract class FileDownloadSampleListener extends FileDownloadListener {

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
    }
}
