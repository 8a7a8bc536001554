/*
 * Session timeout in seconds, kept as a string, plus an on/off flag. DataCache saves and restores
 * both.
 */
package app.model;

public class SessionTimeInfo {
    /**
     * This default lasts only until setTimeoutSeconds runs.
     */
    private String timeoutSeconds = "5400";
    private boolean openFlag;

    public String getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isEnabled() {
        return openFlag;
    }

    public void setTimeoutSeconds(String seconds) {
        this.timeoutSeconds = seconds;
    }

    public void setEnabled(boolean value) {
        this.openFlag = value;
    }
}
