// Stand-in for the service SDK's native key store (its library is not part of this build).
// It holds no key: b() gives "", so nothing the code hides with that key is decoded.
package com.brivania.cedar;

public class FYCedar {

    public static String b() {
        return "";
    }
}
