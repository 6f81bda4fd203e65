/*
 * Holds two permission name strings as constants for code that refers to these permissions.
 */
package com.belmera.lovebaby;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belmera.lovebaby.permission.JPUSH_MESSAGE";
        public static final String WRITE_DATABASE="com.huawei.android.permission.WRITE_DATABASE";
    }
}
