/*
 * Stand-in for the Yunva voice SDK's ModeSettingResp: the answer to a room mode request.
 */
package com.yunva.video.sdk.interfaces.logic.model;

public class ModeSettingResp {
	private final Long result;
	private final String msg;

	public ModeSettingResp(Long result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "ModeSettingResp [result=" + result + ", msg=" + msg + "]";
	}
}
