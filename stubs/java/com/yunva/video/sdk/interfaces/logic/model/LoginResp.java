/*
 * Stand-in for the Yunva voice SDK's LoginResp: the answer to a troops login, built by the
 * YunvaVideoTroops stand-in from the account it was given.
 */
package com.yunva.video.sdk.interfaces.logic.model;

public class LoginResp {
	private final Long result;
	private final String msg;
	private final Long yunvaId;
	private final int modeType;
	private final boolean leader;

	public LoginResp(Long result, String msg, Long yunvaId, int modeType, boolean leader) {
		this.result = result;
		this.msg = msg;
		this.yunvaId = yunvaId;
		this.modeType = modeType;
		this.leader = leader;
	}

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public Long getYunvaId() {
		return yunvaId;
	}

	public int getModeType() {
		return modeType;
	}

	public boolean isLeader() {
		return leader;
	}

	@Override
	public String toString() {
		return "LoginResp [result=" + result + ", msg=" + msg + ", yunvaId=" + yunvaId + ", modeType=" + modeType
				+ ", leader=" + leader + "]";
	}
}
