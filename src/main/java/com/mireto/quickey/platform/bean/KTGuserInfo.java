/*
 * Holds four strings with getters and no setters. The no-argument constructor leaves every field
 * as an empty string. The full constructor stores each argument exactly as given, null included.
 */
package com.mireto.quickey.platform.bean;

public class KTGuserInfo {
	private String id = "";
	private String name = "";
	private String role = "";
	private String server = "";

	public KTGuserInfo() {
	}

	public KTGuserInfo(String id, String name, String role, String server) {
		this.id = id;
		this.name = name;
		this.role = role;
		this.server = server;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRole() {
		return role;
	}

	public String getServer() {
		return server;
	}

	/**
	 * Prints all four fields in declaration order inside one bracketed line.
	 */
	@Override public String toString() {
		return "KTGuserInfo [id=" + id + ", name=" + name + ", role=" + role + ", server=" + server + "]";
	}

}
