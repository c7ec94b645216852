/*
 * Models a message from the page as five string properties, all null until set; which fields
 * matter depends on code, and this class neither checks nor converts any of them.
 */
package com.garvorix.mall.flower.core.h5req;

import java.io.Serializable;

/**
 * A message from the page: code picks the action, the other fields are its arguments.
 */
public class H5Req implements Serializable {
    private String code = null;
    private String data = null;
    private String url = null;
    private String title = null;
    /**
     * Text, not a number, so callers parse it before using it as an amount.
     */
    private String totalAmount = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
