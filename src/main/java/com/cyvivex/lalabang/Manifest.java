/*
 * Holds one permission name as a string constant inside a nested permission class.
 */
package com.cyvivex.lalabang;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "game.qpking.onlinebw.permission.JPUSH_MESSAGE";
    }
}
