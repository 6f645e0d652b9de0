/*
 * Stand-in for the Yunva voice SDK's UserStateNotify: a member's state change in the room.
 */
package com.yunva.video.sdk.interfaces.logic.model;

public class UserStateNotify {
	private final Integer state;
	private final String msg;
	private final Integer type;

	public UserStateNotify(Integer state, String msg, Integer type) {
		this.state = state;
		this.msg = msg;
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public Integer getType() {
		return type;
	}

	@Override
	public String toString() {
		return "UserStateNotify [state=" + state + ", msg=" + msg + ", type=" + type + "]";
	}
}
