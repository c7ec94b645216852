/*
 * Mirrors the returned profile as five string properties, each null until set; InfoReq carries the
 * same birthday, headImg, nickName and sex fields, so values can be copied across one by one.
 */
package com.garvorix.mall.flower.beans.userinfo;

import java.io.Serializable;

/**
 * Stored profile of the logged-in user.
 */
public class UserinfoRes implements Serializable {
    private String headImg = null;
    /**
     * Present here but not in InfoReq, so it is read back yet is not among the fields sent when
     * saving.
     */
    private String phone = null;
    private String nickName = null;
    private String sex = null;
    private String birthday = null;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
