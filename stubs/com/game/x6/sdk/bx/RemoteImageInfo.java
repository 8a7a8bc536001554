// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

public class RemoteImageInfo {
    private final String url;

    public RemoteImageInfo(String url) {
        this.url = url;
    }
}
