/*
 * Stand-in for the Yunva voice SDK's OnClientVoiceStatusChangeListener: the recognition service's
 * status, network and error reports.
 */
package com.yunva.video.sdk.recognition;

public interface OnClientVoiceStatusChangeListener {
	void onNetworkStatusChange(int type, Object obj);

	void onError(int errorType, int errorCode);

	void onClientStatusChange(int status, Object obj);
}
