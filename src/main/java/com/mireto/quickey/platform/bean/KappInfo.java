/*
 * Mutable bean of five text fields, id, channel, channelver, quickeyver and miragever, each
 * defaulting to an empty string.
 */
package com.mireto.quickey.platform.bean;

public class KappInfo {
	private String id = "";

	private String channel = "";

	private String channelver = "";

	private String quickeyver = "";

	private String miragever = "";

	public KappInfo() {
	}

	/**
	 * Assigns all five fields as given; null arguments replace the empty defaults and are returned
	 * unchanged by the getters.
	 */
	public KappInfo(String id, String channel, String channelver, String quickeyver, String miragever) {
		this.id = id;
		this.channel = channel;
		this.channelver = channelver;
		this.quickeyver = quickeyver;
		this.miragever = miragever;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelver() {
		return channelver;
	}

	public void setChannelver(String channelver) {
		this.channelver = channelver;
	}

	public String getQuickeyver() {
		return quickeyver;
	}

	/**
	 * The setter for quickeyver is spelled setquickeyver with a lowercase q, unlike the other
	 * setters, so callers must use that exact name.
	 */
	public void setquickeyver(String quickeyver) {
		this.quickeyver = quickeyver;
	}
	public String getMiragever() {
		return miragever;
	}

	public void setMiragever(String miragever) {
		this.miragever = miragever;
	}
	@Override public String toString() {
		return "KRoleInfo [id=" + id + ",  channel=" + channel + ", channelver=" + channelver + ", quickeyver=" + quickeyver + ", quickeyver=" +
				miragever + "]";
	}
}
