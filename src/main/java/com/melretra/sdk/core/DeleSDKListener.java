/*
 * Result callback: a Bundle of values on success, or a code and message on failure.
 */
package com.melretra.sdk.core;

import android.os.Bundle;

public interface DeleSDKListener {

    public void onSuccess(Bundle b);

    public void onFailture(int code, String msg);

}
