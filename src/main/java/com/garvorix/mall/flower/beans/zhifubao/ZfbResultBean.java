/*
 * Serializable holder for one order string, null until set; nothing here builds or checks its
 * content.
 */
package com.garvorix.mall.flower.beans.zhifubao;

import java.io.Serializable;

public class ZfbResultBean implements Serializable {
    private String orderStr = null;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}
