/*
 * Posts each toast to the main looper through a new Handler, so it can be called from worker
 * threads such as HTTP callbacks.
 */
package com.melretra.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: each one is posted to the main looper.
 */
public class ToastUtil {

    public static void show(final Context context, final String msg, final int duration) {
        // The call returns before the toast appears; context, msg and duration are captured for
        // the later run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}
