package app.model;

import app.util.StringUtil;

/**
 * Account details. Each getter passes its field through StringUtil.orEmpty.
 */
public class AccountInfo {
    private String userName;
    private String userId;
    private String nickname;

    private String avatarUrl;
    private String phone;

    private String email;


    public String getUserName() {
        return StringUtil.orEmpty(userName);
    }

    public String getUserId() {
        return StringUtil.orEmpty(userId);
    }


    public String getNickname() {
        return StringUtil.orEmpty(nickname);
    }

    public String getAvatarUrl() {
        return StringUtil.orEmpty(avatarUrl);
    }

    public String getPhone() {
        return StringUtil.orEmpty(phone);
    }

    public String getEmail() {
        return StringUtil.orEmpty(email);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    /**
     * Accepts a value and discards it; no field changes.
     */
    @Deprecated
    public void setLegacyValue(String value) {
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setEmail(String email) {
        this.email = email;
    }


}
