/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a request sent to WeChat or received from it.
 * Only the members the app calls.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    /** Writes the request into the extras of the intent that carries it. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
