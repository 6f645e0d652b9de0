/*
 * Raw request result callback: the response string or an error string.
 */
package com.melretra.sdk.core;

public interface RequestCallBack {
    void onRequestSuccess(String str);
    void onRequestError(String strErr) ;
}
