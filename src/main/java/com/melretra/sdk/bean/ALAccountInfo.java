/*
 * Pairs an account name with a password in two public fields filled by the constructor.
 */
package com.melretra.sdk.bean;

public class ALAccountInfo {
	public String account;
	public String password;
	
	public ALAccountInfo(String account, String password) {
		this.account = account;
		this.password = password;
	}
}
