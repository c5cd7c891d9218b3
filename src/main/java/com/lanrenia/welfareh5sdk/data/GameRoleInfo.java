/*
 * Role data from the game, held in private fields whose names are also the Gson JSON keys.
 * Renaming a field therefore changes the serialized form passed between screens. Level, VIP level
 * and the flag are ints. Server and role times stay as text.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 游戏角色信息，由游戏上报，Gson 序列化后在界面间传递。时间为毫秒时间戳文本。
 */
public class GameRoleInfo {
    private String GameRoleID;
    private String GameRoleName;
    /**
     * An int, so a JSON level that is not a number fails deserialization.
     */
    private int GameRoleLevel;
    private String ServerID;
    private String ServerName;
    /**
     * Text, not a number. No conversion happens in this class.
     */
    private String ServerStartTime;
    private String CreateRoleTime;
    private int VipLevel;
    private int CurrentFlag; //1 创建角色 2 等级提升 3 进入游戏
    /**
     * PartyName and GameBalance have setters only. Gson still writes them because it reads fields,
     * not getters.
     */
    private String PartyName;
    private String GameBalance;
    /**
     * Text rather than int, unlike GameRoleLevel.
     */
    private String ReportLevel;

    public String getGameRoleID() {
        return GameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        GameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return GameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        GameRoleName = gameRoleName;
    }

    public int getGameRoleLevel() {
        return GameRoleLevel;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        GameRoleLevel = gameRoleLevel;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String serverID) {
        ServerID = serverID;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public String getServerStartTime() {
        return ServerStartTime;
    }

    public void setServerStartTime(String serverStartTime) {
        ServerStartTime = serverStartTime;
    }

    public String getCreateRoleTime() {
        return CreateRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        CreateRoleTime = createRoleTime;
    }

    public int getVipLevel() {
        return VipLevel;
    }

    public void setVipLevel(int vipLevel) {
        VipLevel = vipLevel;
    }

    public int getCurrentFlag() {
        return CurrentFlag;
    }

    public void setCurrentFlag(int currentFlag) {
        CurrentFlag = currentFlag;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public void setGameBalance(String gameBalance) {
        GameBalance = gameBalance;
    }

    public String getReportLevel() {
        return ReportLevel;
    }

    public void setReportLevel(String reportLevel) {
        ReportLevel = reportLevel;
    }

    @Override
    public String toString() {
        // Leaves out PartyName, GameBalance and ReportLevel, so log lines do not show them.
        return "GameRoleInfo{" +
                "GameRoleID='" + GameRoleID + '\'' +
                ", GameRoleName='" + GameRoleName + '\'' +
                ", GameRoleLevel=" + GameRoleLevel +
                ", ServerID='" + ServerID + '\'' +
                ", ServerName='" + ServerName + '\'' +
                ", ServerStartTime='" + ServerStartTime + '\'' +
                ", CreateRoleTime='" + CreateRoleTime + '\'' +
                ", VipLevel=" + VipLevel +
                ", CurrentFlag=" + CurrentFlag +
                '}';
    }
}
