/*
 * Single lazily built instance that passes the service page's callback to BackButtonManager.
 */
package app.sdk.service.bridge;

import app.ui.BackButtonManager;

/**
 * Hands the open service page to BackButtonManager, whose listener the page's "showBack" reaches.
 */
public class BridgeManager {

    private static BridgeManager instance;

    private BridgeManager() {
    }

    public static BridgeManager getInstance() {
        if (instance == null) {
            instance = new BridgeManager();
        }
        return instance;
    }

    public void register(ServiceViewCallback callback) {
        // Replaces any earlier page; only the last registered callback is held.
        BackButtonManager.getInstance().setListener(callback);
    }
}
