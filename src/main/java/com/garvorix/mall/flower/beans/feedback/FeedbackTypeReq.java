package com.garvorix.mall.flower.beans.feedback;

import java.io.Serializable;

/**
 * Asks for the suggestion types; account is optional.
 */
public class FeedbackTypeReq implements Serializable {
    /**
     * Optional, so it may stay null when nobody is logged in.
     */
    private String account = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
