/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. A single-pay order (no member is read here).
 */
package com.u8.sdk;

public class U8Order {
}
