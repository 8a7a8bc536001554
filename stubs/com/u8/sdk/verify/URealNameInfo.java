/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. A real-name check result.
 */
package com.u8.sdk.verify;

public class URealNameInfo {
    private final boolean realname;
    private final int age;
    private final boolean typeQuery;

    public URealNameInfo(boolean realname, int age, boolean typeQuery) {
        this.realname = realname;
        this.age = age;
        this.typeQuery = typeQuery;
    }

    public boolean isRealname() { return realname; }
    public int getAge() { return age; }
    public boolean isTypeQuery() { return typeQuery; }
}
