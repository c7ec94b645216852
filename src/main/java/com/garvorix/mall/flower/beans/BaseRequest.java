package com.garvorix.mall.flower.beans;

import java.io.Serializable;

/**
 * Signed envelope of every API request: time, its MD5 and the signature over the body.
 */
public class BaseRequest implements Serializable {
    private String t = null;
    private String sa = null;
    private String si = null;
    /**
     * Any bean or map. Only its non-null properties enter BodyTostringHelp's signed text, and a
     * null body signs as an empty string.
     */
    private Object body = null;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
