/*
 * Holds the uid and token that DGServerHelper.post adds to each request, sent as "" when unset. A
 * non-empty uid is what counts as logged in.
 */
package com.data.datasdk.modle;

import java.io.Serializable;

/**
 * The logged-in user; stored in preferences with SharedPreferencesUtil.setObject.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
