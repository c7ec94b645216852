/*
 * Holds the two login fields as string bean properties that stay null until set.
 */
package com.garvorix.mall.flower.beans.login;

import java.io.Serializable;

/**
 * Phone number and the SMS code sent to it.
 */
public class LoginReq implements Serializable {
    private String phone = null;
    /**
     * Kept as text, so leading zeros in the code are kept.
     */
    private String scode = null;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }
}
