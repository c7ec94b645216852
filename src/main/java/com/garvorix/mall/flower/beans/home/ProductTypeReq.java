/*
 * Serializable request bean carrying a classification level and two flags. A new instance starts
 * with no level, the SPU flag on and paging off, and the setters overwrite these defaults.
 */
package com.garvorix.mall.flower.beans.home;

import java.io.Serializable;

public class ProductTypeReq implements Serializable {
    private String classifyLevel = null;
    private boolean isSendSPU=true;
    private boolean isPaging=false;
    public String getClassifyLevel() {
        return classifyLevel;
    }

    public void setClassifyLevel(String classifyLevel) {
        this.classifyLevel = classifyLevel;
    }

    public boolean isSendSPU() {
        return isSendSPU;
    }

    public void setSendSPU(boolean sendSPU) {
        isSendSPU = sendSPU;
    }

    public boolean isPaging() {
        return isPaging;
    }

    public void setPaging(boolean paging) {
        isPaging = paging;
    }
}
