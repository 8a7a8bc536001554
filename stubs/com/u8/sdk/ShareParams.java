/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. What a share asks for (no member is read here).
 */
package com.u8.sdk;

public class ShareParams {
}
