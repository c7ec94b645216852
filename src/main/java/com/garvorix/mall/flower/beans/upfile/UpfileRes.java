/*
 * Holds the address of one uploaded file as a single string property, null until set.
 */
package com.garvorix.mall.flower.beans.upfile;

import java.io.Serializable;

/**
 * Address of an uploaded file.
 */
public class UpfileRes implements Serializable {
    private String fileURL = null;

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }
}
