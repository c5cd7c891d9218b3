/*
 * Receives one of three outcomes from PermissionActivity: all granted, denied but askable again,
 * or denied for good.
 */
package com.lanrenia.welfareh5sdk.utils.permission;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    void onPermissionGranted();

    /**
     * 被拒绝，但还可以再次申请
     */
    void shouldShowRational(String[] permissions, boolean isMustPermission);

    /**
     * 被拒绝且不再询问
     */
    void onPermissonReject(String[] permissions);
}
