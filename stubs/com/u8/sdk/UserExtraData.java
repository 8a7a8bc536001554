/*
 * Stand-in for the U8 sign-in and billing SDK (not served here): plain, only the members the app
 * calls. A role record sent to the channel (2 create role, 3 enter game, ...).
 */
package com.u8.sdk;

public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerID(int serverID) { this.serverID = serverID; }

    @Override
    public String toString() {
        return "UserExtraData{type=" + dataType + ", role=" + roleID + "/" + roleName + ", level=" + roleLevel + ", server=" + serverID + "}";
    }
}
