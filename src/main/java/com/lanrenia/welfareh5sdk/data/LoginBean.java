/*
 * Login data for the game. Auth is set but has no getter.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 交给游戏的登录结果
 */
public class LoginBean {
    private String uid;
    private String username;
    /**
     * Write-only here. Gson serialization still includes it.
     */
    private String auth;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
