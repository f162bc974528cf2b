/*
 * Serializable holder of a chat account's user name and password, with plain getters and setters
 * and no checks.
 */
package com.aldalor.netauction.easemob.utils;

import java.io.Serializable;

/**
 * 环信（客服聊天）账号
 */
public class EasemobUser implements Serializable {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
