/*
 * Mutable bean carrying server, user, role and product details plus change_rate; it is the type of
 * the productInfo argument of AbsPlatform.pay. Every field has a getter and a setter that stores
 * the value without any check.
 */
package com.mireto.quickey.platform.bean;

public class KPayInfo {
	private String server_ID = "";
	private String gameUser_ID = "";
	private String role_ID = "";
	private String product_name = "";
	/**
	 * The no-argument constructor keeps these defaults: price 0.1, count 1, change_rate 10, all
	 * strings empty. As a double, 0.1 is only the nearest binary fraction, so 0.1 times 3
	 * evaluates to 0.30000000000000004 rather than 0.3.
	 */
	private double product_price = 0.1;
	private int product_count = 1;
	private String custom_define = "";
	private String product_ID = "";
	private int change_rate = 10;

	public KPayInfo() {
	}

	/**
	 * Overwrites every default, including price, count and change_rate, so callers must supply all
	 * nine values; null strings are stored as given.
	 */
	public KPayInfo(String server_ID, String gameUser_ID, String role_ID, String product_name, double product_price, int product_count, String custom_define,
			String product_ID, int change_rate) {
		this.server_ID = server_ID;
		this.gameUser_ID = gameUser_ID;
		this.role_ID = role_ID;
		this.product_name = product_name;
		this.product_price = product_price;
		this.product_count = product_count;
		this.custom_define = custom_define;
		this.product_ID = product_ID;
		this.change_rate = change_rate;
	}

	public String getServer_ID() {
		return server_ID;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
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

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public double getProduct_price() {
		return product_price;
	}

	public void setProduct_price(double product_price) {
		this.product_price = product_price;
	}

	public int getProduct_count() {
		return product_count;
	}

	public void setProduct_count(int product_count) {
		this.product_count = product_count;
	}

	public String getCustom_define() {
		return custom_define;
	}

	public void setCustom_define(String custom_define) {
		this.custom_define = custom_define;
	}

	public String getProduct_ID() {
		return product_ID;
	}

	public void setProduct_ID(String product_ID) {
		this.product_ID = product_ID;
	}

	public int getChange_rate() {
		return change_rate;
	}

	public void setChange_rate(int change_rate) {
		this.change_rate = change_rate;
	}

	/**
	 * Concatenates all nine fields; null strings print as the text null and the price uses Java's
	 * double formatting.
	 */
	@Override public String toString() {
		return "KPayInfo [server_ID=" + server_ID + ", gameUser_ID=" + gameUser_ID + ", role_ID=" + role_ID + ", product_name=" + product_name +
				", product_price=" + product_price + ", product_count=" + product_count + ", custom_define=" + custom_define + ", product_ID=" +
				product_ID + ", change_rate=" + change_rate + "]";
	}

}
