/*
 * GDT app key and user action set ID, null until set.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 第三方上报初始化参数
 */
public class AppInitParams {
    private String GDTAppKey;
    private String GDTUserActionSetID;

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }
}
