/*
 * Bundles the profile fields to save as five string properties, null until set, with plain getters
 * and setters.
 */
package com.garvorix.mall.flower.beans.persioninfo;

import java.io.Serializable;

/**
 * Profile fields to save for the account.
 */
public class InfoReq implements Serializable {
    private String account = null;
    /**
     * birthday and sex are free strings here; any format or allowed values must be kept by the
     * code that fills them.
     */
    private String birthday = null;
    private String headImg = null;
    private String nickName = null;
    private String sex = null;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
