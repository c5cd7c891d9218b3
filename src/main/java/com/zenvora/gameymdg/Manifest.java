/*
 * Holds the custom broadcast permission name as a compile-time constant.
 */
package com.zenvora.gameymdg;

public final class Manifest {

    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.zenvora.gameymdg.permission.KW_SDK_BROADCAST";
    }
}
