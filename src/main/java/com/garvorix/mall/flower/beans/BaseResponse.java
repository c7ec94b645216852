/*
 * Holds the reply envelope as plain bean properties; each field starts null and the getters and
 * setters only read and write it, so a field the reply lacks stays null.
 */
package com.garvorix.mall.flower.beans;

import java.io.Serializable;

/**
 * Envelope of every API answer; rtncode "0" means success and data holds the payload.
 */
public class BaseResponse implements Serializable {
    private String rtncode = null;
    private String rtnmsg = null;
    /**
     * Typed Object, so readers must cast or convert it to the payload type they expect.
     */
    private Object data = null;

    public String getRtncode() {
        return rtncode;
    }

    public void setRtncode(String rtncode) {
        this.rtncode = rtncode;
    }

    public String getRtnmsg() {
        return rtnmsg;
    }

    public void setRtnmsg(String rtnmsg) {
        this.rtnmsg = rtnmsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
