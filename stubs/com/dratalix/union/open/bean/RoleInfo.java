/* Stand-in for the aggregator SDK's role data (outside code). dataType 1 marks a newly created role. */
package com.dratalix.union.open.bean;

public class RoleInfo {
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String roleBalance;
    private String combat;
    private long roleCreateTime;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getRoleBalance() { return roleBalance; }
    public void setRoleBalance(String roleBalance) { this.roleBalance = roleBalance; }
    public String getCombat() { return combat; }
    public void setCombat(String combat) { this.combat = combat; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
}
