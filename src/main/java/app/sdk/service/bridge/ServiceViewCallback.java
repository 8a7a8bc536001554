/*
 * Callback the service page implements so that the bridge can show or hide its back button.
 */
package app.sdk.service.bridge;

/**
 * The service page as the bridge sees it.
 */
public interface ServiceViewCallback {
    void setBackButtonVisible(boolean visible);
}
