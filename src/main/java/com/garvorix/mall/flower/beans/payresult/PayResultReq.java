/*
 * Holds the single order id whose amount is queried; it stays null until set.
 */
package com.garvorix.mall.flower.beans.payresult;

import java.io.Serializable;

/**
 * Order whose amount is asked for.
 */
public class PayResultReq implements Serializable {
    private String orderId = null;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
