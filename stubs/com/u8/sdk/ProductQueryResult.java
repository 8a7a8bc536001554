/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. One product of a product query (no member is read here).
 */
package com.u8.sdk;

public class ProductQueryResult {
}
