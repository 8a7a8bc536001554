/*
 * Plain data holder with six string fields and paired setters. Setters store values as given,
 * nulls included; the conversion of null to empty happens only when a field is read.
 */
package app.model;

import app.util.StringUtil;

/**
 * One recorded call of a module's method. Each getter passes its field through StringUtil.orEmpty.
 */
public class AccountInfo {
    private String errorMessage;
    private String method;
    private String module;

    /**
     * params and status are free-form strings; nothing here checks their content.
     */
    private String params;
    private String status;

    /**
     * Kept as text; no format is checked or parsed here.
     */
    private String time;


    public String getErrorMessage() {
        return StringUtil.orEmpty(errorMessage);
    }

    public String getMethod() {
        return StringUtil.orEmpty(method);
    }


    public String getModule() {
        return StringUtil.orEmpty(module);
    }

    public String getParams() {
        return StringUtil.orEmpty(params);
    }

    public String getStatus() {
        return StringUtil.orEmpty(status);
    }

    public String getTime() {
        return StringUtil.orEmpty(time);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Deprecated
    public void setLegacyValue(String value) {
    }


    public void setStatus(String status) {
        this.status = status;
    }
    public void setTime(String time) {
        this.time = time;
    }


}
