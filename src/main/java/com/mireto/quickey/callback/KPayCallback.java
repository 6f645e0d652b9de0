/*
 * Payment callback: success and unknown results return the order, failure only a message.
 */
package com.mireto.quickey.callback;

import com.mireto.quickey.platform.bean.KOrderInfo;

public interface KPayCallback {
	public void onSuccess(KOrderInfo orderinfo);
	public void onUnknownResult(KOrderInfo orderinfo);
	public void onFailed(String msg);
}
