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
        String _userInfo = StringUtil.orEmpty(userName);
        return _userInfo;
    }

    public String getUserId() {
        String _userInfo = StringUtil.orEmpty(userId);
        return _userInfo;
    }


    public String getNickname() {
        String _userInfo = StringUtil.orEmpty(nickname);
        return _userInfo;
    }

    public String getAvatarUrl() {
        String _userInfo = StringUtil.orEmpty(avatarUrl);
        return _userInfo;
    }

    public String getPhone() {
        String _userInfo = StringUtil.orEmpty(phone);
        return _userInfo;
    }

    public String getEmail() {
        String _userInfo = StringUtil.orEmpty(email);
        return _userInfo;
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
