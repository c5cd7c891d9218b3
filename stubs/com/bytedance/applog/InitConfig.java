/*
 * Setters store nothing here; AppLog's InitConfig keeps each option.
 */
package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog init configuration: app id and channel.
 */
public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int value) {
    }

    public void setImeiEnable(boolean value) {
    }

    public void setAutoTrackEnabled(boolean value) {
    }

    public void setLogEnable(boolean value) {
    }

    public void setEnablePlay(boolean value) {
    }

    @Override
    public String toString() {
        return aid + "/" + channel;
    }
}
