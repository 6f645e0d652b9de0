/*
 * Mutable bean of seven text fields, corder, porder, pamout, pstatus, ptime, gstatus and gtime,
 * each defaulting to an empty string and exposed through plain getters and setters.
 */
package com.mireto.quickey.platform.bean;

public class KRechargeInfo {
	private String corder = "";

	private String porder = "";

	/**
	 * pamout is held as a String, so no numeric parsing or range check happens here; any
	 * conversion is left to whoever reads it.
	 */
	private String pamout = "";

	private String pstatus = "";

	/**
	 * ptime and gtime are also free text, with no format enforced.
	 */
	private String ptime = "";

	private String gstatus = "";

	private String gtime = "";

	public KRechargeInfo() {
	}

	/**
	 * Replaces every default with the argument as given; nulls are stored, and the getters then
	 * return null instead of an empty string.
	 */
	public KRechargeInfo(String corder, String porder, String pamout, String pstatus, String ptime, String gstatus, String gtime) {
		this.corder = corder;
		this.porder = porder;
		this.pamout = pamout;
		this.pstatus = pstatus;
		this.ptime = ptime;
		this.gstatus = gstatus;
		this.gtime = gtime;
	}

	public String getCorder() {
		return corder;
	}

	public void setCorder(String corder) {
		this.corder = corder;
	}

	public String getPorder() {
		return porder;
	}

	public void setPorder(String porder) {
		this.porder = porder;
	}

	public String getPamout() {
		return pamout;
	}

	public void setPamout(String pamout) {
		this.pamout = pamout;
	}

	public String getPstatus() {
		return pstatus;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public String getGstatus() {
		return gstatus;
	}

	public void setGstatus(String gstatus) {
		this.gstatus = gstatus;
	}

	public String getGtime() {
		return gtime;
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}

	@Override public String toString() {
		return "KRoleInfo [corder=" + corder + ",  porder=" + porder + ", pamout=" + pamout + ", pstatus=" + pstatus + ", ptime=" + ptime + ", gstatus=" + gstatus +
				", gtime=" + gtime + "]";
	}
}
