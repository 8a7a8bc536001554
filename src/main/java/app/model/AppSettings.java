/*
 * Plain holder for the strings of one record: message, api, module, request, sdk, status and
 * statusText. Each getter returns an empty string in place of null through StringUtil.orEmpty, so
 * readers need no null check. Setters store values as given.
 */
package app.model;

import app.util.StringUtil;

public class AppSettings {
    private String message;
    private String api;
    private String module;
    private String request;
    private String sdk;
    private String status;
    /**
     * A separate field from status; setting status leaves it unchanged.
     */
    private String statusText;



    public String getMessage() {
        return StringUtil.orEmpty(message);
    }


    public String getApi() {
        return StringUtil.orEmpty(api);
    }

    public String getModule() {
        return StringUtil.orEmpty(module);
    }


    public String getRequest() {
        return StringUtil.orEmpty(request);
    }

    public String getSdk() {
        return StringUtil.orEmpty(sdk);
    }


    public String getStatus() {
        return StringUtil.orEmpty(status);
    }


    public String getStatusText() {
        return StringUtil.orEmpty(statusText);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
