/*
 * Read-only order record pairing an inner order ID with a platform order ID, custom fields and a
 * status string.
 */
package com.mireto.quickey.platform.bean;

public class KOrderInfo {
	private String innerOrderID = "";

	private String platformOrderID = "";

	private String customFields = "";

	private String status = "";

	/**
	 * Arguments replace the empty-string defaults as given, so a null passed here comes back
	 * unchanged from its getter; qiKeOrderID is stored as platformOrderID.
	 */
	public KOrderInfo(String orderID, String qiKeOrderID, String customFields, String status) {
		this.innerOrderID = orderID;
		this.platformOrderID = qiKeOrderID;
		this.customFields = customFields;
		this.status = status;
	}

	public String getOrderID() {
		return innerOrderID;
	}

	public String getPlatformOrderID() {
		return platformOrderID;
	}

	public String getCustomFields() {
		return customFields;
	}

	public String getStatus() {
		return status;
	}

	@Override public String toString() {
		return "KOrderInfo [status=" + status + "orderID=" + innerOrderID + "platformOrderID=" + platformOrderID + ", customFields=" + customFields + "]";
	}

}
