/*
 * Groups the four values needed to ask for payment of an order as string properties, each null
 * until set, with no validation.
 */
package com.garvorix.mall.flower.beans.pay;

import java.io.Serializable;

/**
 * Asks for the payment parameters of an order; paymentChannel "01" is WeChat, "02" Alipay.
 */
public class PayReq implements Serializable {
    private String account = null;
    private String token = null;
    private String orderId = null;
    /**
     * Any string is accepted here; nothing in this class limits it to the two codes named above.
     */
    private String paymentChannel = null;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }
}
