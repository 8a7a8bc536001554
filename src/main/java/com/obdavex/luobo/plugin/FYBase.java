/*
 * A single public static flag, starting false, read and written without synchronization.
 */
package com.obdavex.luobo.plugin;

/**
 * Process-wide flag shared by the service plugins: set once the service SDK has been initialised.
 */
public class FYBase {
    public static boolean fyapp_instanced = false;
}
