/*
 * An empty Dialog subclass: onCreate only defers to the base class and sets no content of its own.
 */
package com.melretra.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class AccountSetPasswordDialog extends Dialog {

    public AccountSetPasswordDialog(Context context) {
        super( context );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
