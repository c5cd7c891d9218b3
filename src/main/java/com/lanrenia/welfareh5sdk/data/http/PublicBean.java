/*
 * Result fields from the whitelist and device checks, exposed through getters.
 */
package com.lanrenia.welfareh5sdk.data.http;

/**
 * 白名单与设备黑名单检测结果
 */
public class PublicBean extends BaseData {
    private static final long serialVersionUID = 1L;

    private boolean whiteList;
    /**
     * Defaults to true, so an instance whose field is never set counts as a normal device.
     * whiteList defaults to false.
     */
    private boolean normalDevice = true;
    private String device;
    private String device_id;

    public boolean isWhiteList() {
        return whiteList;
    }

    public boolean isNormalDevice() {
        return normalDevice;
    }

    public String getDevice() {
        return device;
    }

    public String getDevice_id() {
        return device_id;
    }
}
