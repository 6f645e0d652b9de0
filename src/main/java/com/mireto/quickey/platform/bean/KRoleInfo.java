/*
 * Mutable bean describing a game role: server ID and name, user ID, role ID, role name and rank,
 * with plain getters and setters.
 */
package com.mireto.quickey.platform.bean;

public class KRoleInfo {
	private String server_ID = "";
	private String server_name = "";
	private String gameUser_ID = "";
	private String role_ID = "";
	private String role_name = "";
	/**
	 * role_rank starts at 1 when the no-argument constructor is used; setRole_rank accepts any
	 * int, zero or negative included, without checks.
	 */
	private int role_rank = 1;

	public KRoleInfo() {
	}

	/**
	 * Sets all six fields from the arguments, so role_rank takes the passed value even when it is
	 * 0, and null strings replace the empty defaults.
	 */
	public KRoleInfo(String server_ID, String server_name, String gameUser_ID, String role_ID, String role_name, int role_rank) {
		this.server_ID = server_ID;
		this.server_name = server_name;
		this.gameUser_ID = gameUser_ID;
		this.role_ID = role_ID;
		this.role_name = role_name;
		this.role_rank = role_rank;
	}

	public String getServer_ID() {
		return server_ID;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public void setGameUser_ID(String gameUser_ID) {
		this.gameUser_ID = gameUser_ID;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public void setRole_ID(String role_ID) {
		this.role_ID = role_ID;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public int getRole_rank() {
		return role_rank;
	}

	public void setRole_rank(int role_rank) {
		this.role_rank = role_rank;
	}

	/**
	 * Prints every field in declaration order; null strings show as the text null.
	 */
	@Override public String toString() {
		return "KRoleInfo [server_ID=" + server_ID + ", server_name=" + server_name + ", gameUser_ID=" + gameUser_ID + ", role_ID=" + role_ID + ", role_name=" +
				role_name + ", role_rank=" + role_rank + "]";
	}
}
