/*
 * Login and registration response fields, all defaulting to empty strings.
 */
package com.lanrenia.welfareh5sdk.data.http;

/**
 * 登录、注册结果
 */
public class LoginResult extends BaseData {
    private static final long serialVersionUID = 1L;

    public String token = "";
    public String uid = "";
    public String username = "";
    public String cp_uid = "";

    @Override
    public String toString() {
        // token is left out of the printed text; only uid, username and cp_uid appear.
        return "LoginResult{uid='" + uid + "', username='" + username + "', cp_uid='" + cp_uid + "'}";
    }
}
