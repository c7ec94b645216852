/*
 * Holds the two values returned on login as string bean properties, null until set.
 */
package com.garvorix.mall.flower.beans.login;

import java.io.Serializable;

/**
 * Token and account given for a successful login.
 */
public class LoginRes implements Serializable {
    /**
     * PayReq and UserinfoReq each carry a token field alongside account.
     */
    private String token = null;
    private String account = null;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
