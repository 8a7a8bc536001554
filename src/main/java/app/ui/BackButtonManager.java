/*
 * Holds one service-page callback for the back button, set through BridgeManager.
 */
package app.ui;

import app.sdk.service.bridge.ServiceViewCallback;

/**
 * Keeps the service page last registered through BridgeManager (null before any).
 */
public class BackButtonManager {

    private static BackButtonManager instance;
    /**
     * Null until BridgeManager.register runs; each call replaces the previous page.
     */
    private ServiceViewCallback listener;

    private BackButtonManager() {
    }

    public static BackButtonManager getInstance() {
        if (instance == null) {
            instance = new BackButtonManager();
        }
        return instance;
    }

    /**
     * Can return null, so callers must check before use.
     */
    public ServiceViewCallback getListener() {
        return listener;
    }

    public void setListener(ServiceViewCallback listener) {
        this.listener = listener;
    }
}
