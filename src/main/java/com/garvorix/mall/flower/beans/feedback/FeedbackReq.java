/*
 * Carries a suggestion as four string bean properties, each null until set, with plain getters and
 * setters and no checks.
 */
package com.garvorix.mall.flower.beans.feedback;

import java.io.Serializable;

/**
 * A suggestion; imgArray holds the uploaded image addresses joined by commas.
 */
public class FeedbackReq implements Serializable {
    private String account = null;
    private String sugType = null;
    private String content = null;
    /**
     * One string rather than a list, so a caller with several addresses must join them itself;
     * null means no images were set.
     */
    private String imgArray = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSugType() {
        return sugType;
    }

    public void setSugType(String sugType) {
        this.sugType = sugType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgArray() {
        return imgArray;
    }

    public void setImgArray(String imgArray) {
        this.imgArray = imgArray;
    }
}
