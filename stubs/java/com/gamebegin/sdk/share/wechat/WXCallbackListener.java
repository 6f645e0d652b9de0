/*
 * Stand-in for the gamebegin share SDK's WXCallbackListener: the outcome of a WeChat share, code 0
 * for sent, -1 for failed, with a message.
 */
package com.gamebegin.sdk.share.wechat;

public interface WXCallbackListener {
	void call(int code, String msg);
}
