/*
 * Holds the paid amount as text, null until set, so callers parse it before any arithmetic.
 */
package com.garvorix.mall.flower.beans.payresult;

import java.io.Serializable;

/**
 * Amount of a paid order.
 */
public class PayResultRes implements Serializable {
    private String orderAmount = null;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
