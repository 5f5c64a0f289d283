/*
 * Holds one custom app permission name as a string constant.
 */
package com.dm.mijia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dm.mijia.permission.JPUSH_MESSAGE";
    }
}
