/*
 * Stand-in for the Yunva voice SDK's VoiceMessageNotify: one uploaded voice message said in a
 * troops room (its url, its length in ms).
 */
package com.yunva.video.sdk.interfaces.logic.model;

public class VoiceMessageNotify {
	private final Long yunvaId;
	private final String troopsId;
	private final String voiceUrl;
	private final Integer voiceTime;
	private final String expand;
	private final Long time;

	public VoiceMessageNotify(Long yunvaId, String troopsId, String voiceUrl, Integer voiceTime, String expand,
			Long time) {
		this.yunvaId = yunvaId;
		this.troopsId = troopsId;
		this.voiceUrl = voiceUrl;
		this.voiceTime = voiceTime;
		this.expand = expand;
		this.time = time;
	}

	public Long getYunvaId() {
		return yunvaId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public Integer getVoiceTime() {
		return voiceTime;
	}

	public String getExpand() {
		return expand;
	}

	public Long getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "VoiceMessageNotify [yunvaId=" + yunvaId + ", troopsId=" + troopsId + ", voiceUrl=" + voiceUrl
				+ ", voiceTime=" + voiceTime + ", expand=" + expand + ", time=" + time + "]";
	}
}
