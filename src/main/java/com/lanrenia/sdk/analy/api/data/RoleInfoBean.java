/*
 * Plain holder for role and server details that AnalyAgent passes to InsideAgent with payment and
 * role reports. Every field is a String that starts as null, and the setters store values without
 * checking them.
 */
package com.lanrenia.sdk.analy.api.data;

/**
 * 上报用的角色与区服信息
 */
public class RoleInfoBean {
    /**
     * Account identity of the player who owns the role. It has a setter only.
     */
    private String uid;
    private String username;
    /**
     * Server ID. sName and sStartTime describe the same server.
     */
    private String sid;
    private String sName;
    /**
     * Server start time as text. It is not parsed here, so any format the caller uses is kept.
     */
    private String sStartTime;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Role creation time as text, also kept unparsed.
     */
    private String createRoleTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }
}
