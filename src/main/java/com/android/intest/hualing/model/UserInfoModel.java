/*
 * Holds the user record that Content stores as JSON. The reply fields have only getters. The user
 * name and password are attached through setters after parsing, before saveTheUserInfo is called.
 * Renaming a field changes its JSON key, so records already stored would no longer read back.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * The login reply (UserId, Role, CarId) plus the user name and password typed in the form.
 */
public class UserInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String UserId;
    private String Role;
    private String CarId;
    /**
     * Filled by the caller from the login form, not by the reply.
     */
    private String userName;
    private String passWord;

    public String getUserId() {
        return UserId;
    }

    public String getRole() {
        return Role;
    }

    public String getCarId() {
        return CarId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
