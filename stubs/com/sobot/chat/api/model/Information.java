// Stand-in for the Sobot chat SDK's visitor information (the SDK is not served).
package com.sobot.chat.api.model;

public class Information {
    private String app_key, partnerid, user_nick, user_name, user_tels, user_emails, face, qq, remark, visit_title, visit_url;

    public void setApp_key(String v) { app_key = v; }
    public String getApp_key() { return app_key; }
    public void setPartnerid(String v) { partnerid = v; }
    public String getPartnerid() { return partnerid; }
    public void setUser_nick(String v) { user_nick = v; }
    public String getUser_nick() { return user_nick; }
    public void setUser_name(String v) { user_name = v; }
    public void setUser_tels(String v) { user_tels = v; }
    public void setUser_emails(String v) { user_emails = v; }
    public void setFace(String v) { face = v; }
    public void setQq(String v) { qq = v; }
    public void setRemark(String v) { remark = v; }
    public void setVisit_title(String v) { visit_title = v; }
    public void setVisit_url(String v) { visit_url = v; }
}
