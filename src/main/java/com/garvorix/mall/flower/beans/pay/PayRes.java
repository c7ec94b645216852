/*
 * Holds the six payment values the server returns for an order as string bean properties, each
 * null until set and passed through unchanged by the getters and setters.
 */
package com.garvorix.mall.flower.beans.pay;

import java.io.Serializable;

/**
 * WeChat payment parameters for an order, signed by the server.
 */
public class PayRes implements Serializable {
    private String appid = null;
    private String partnerid = null;
    private String nonceStr = null;
    /**
     * Kept as a string like the rest, so it is passed on exactly as received rather than converted
     * to a number.
     */
    private String timeStamp = null;
    private String prepayid = null;
    private String sign = null;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
