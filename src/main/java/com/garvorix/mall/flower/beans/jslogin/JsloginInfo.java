/*
 * Serializable holder of the login state sent to the web page: H5CallbackImp.setlogin fills it,
 * converts it to JSON with fastjson and passes the JSON to the page's setloginstate function.
 */
package com.garvorix.mall.flower.beans.jslogin;

import java.io.Serializable;

public class JsloginInfo implements Serializable {
    /**
     * Set to "1" together with the number and account when logged in, or "0" alone otherwise.
     */
    private String code = null;
    private String loginNumber = null;
    private String account = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginNumber() {
        return loginNumber;
    }

    public void setLoginNumber(String loginNumber) {
        this.loginNumber = loginNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
