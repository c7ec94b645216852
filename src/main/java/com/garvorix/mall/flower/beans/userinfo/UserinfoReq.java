/*
 * Holds the account and token that identify whose profile to fetch, as two string properties that
 * stay null until set and are never checked here.
 */
package com.garvorix.mall.flower.beans.userinfo;

import java.io.Serializable;

/**
 * Account and token whose profile is asked for.
 */
public class UserinfoReq implements Serializable {
    private String account = null;
    private String token = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
