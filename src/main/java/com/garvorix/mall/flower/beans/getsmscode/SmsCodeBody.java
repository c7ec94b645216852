package com.garvorix.mall.flower.beans.getsmscode;

import java.io.Serializable;

/**
 * Asks for an SMS code of the given type to be sent to the phone.
 */
public class SmsCodeBody implements Serializable {
    private String phone = null;
    /**
     * In the signed text it comes first, since names sort: "codeType=…&phone=…".
     */
    private String codeType = null;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
