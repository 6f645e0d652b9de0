/*
 * Immutable once built, since there are no setters. The no-argument form gives empty strings and
 * level 1.
 */
package com.melretra.msdk.api;

/**
 * The role an order is for: server id and name, role id, name and level.
 */
public class DSRoleInfo {
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private int roleLevel = 1;

    public DSRoleInfo() {
    }

    /**
     * Each null string becomes empty, but the level is kept as given: (null, S1, r9, null, 0)
     * yields an empty serverId and roleName, and level 0.
     */
    public DSRoleInfo(String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        this.serverId = serverId == null ? "" : serverId;
        this.serverName = serverName == null ? "" : serverName;
        this.roleId = roleId == null ? "" : roleId;
        this.roleName = roleName == null ? "" : roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
