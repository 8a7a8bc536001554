// Stand-in for the Sobot chat SDK's transfer-to-agent parameters (the SDK is not served).
package com.sobot.chat.api.model;

public class SobotTransferOperatorParam {
    private String groupId, keyword, keywordId;
    private boolean showTips;

    public void setGroupId(String v) { groupId = v; }
    public void setKeyword(String v) { keyword = v; }
    public void setKeywordId(String v) { keywordId = v; }
    public void setShowTips(boolean v) { showTips = v; }
    public boolean isShowTips() { return showTips; }
}
