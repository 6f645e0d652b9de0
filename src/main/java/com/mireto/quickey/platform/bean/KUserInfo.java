/*
 * Holds six strings that only the constructor sets and getters read back. With the no-argument
 * constructor every field stays an empty string, so getters return "" rather than null. With the
 * full constructor each field takes its argument unchanged, so a null passed in is returned as
 * null.
 */
package com.mireto.quickey.platform.bean;

public class KUserInfo {
	private String uid = "";
	private String sessionID = "";
	private String userName = "";
	private String nickName = "";
	private String email = "";
	private String avatar = "";

	public KUserInfo() {
	}

	public KUserInfo(String uid, String sessionID, String userName, String nickName, String email, String avatar) {
		this.uid = uid;
		this.sessionID = sessionID;
		this.userName = userName;
		this.nickName = nickName;
		this.email = email;
		this.avatar = avatar;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Lists all six fields in declaration order, sessionID included, in one bracketed line.
	 */
	@Override public String toString() {
		return "KUserInfo [uid=" + uid + ", sessionID=" + sessionID + ", userName=" + userName + ", nickName=" + nickName + ", email=" + email +
				", avatar=" + avatar + "]";
	}

}
