/*
 * Static wrappers over android.util.Log. The Android log tag is the display name of the TAG
 * constant returned by the caller's WithTag.getTag(); DEVICE logs under "Device".
 */
package com.DorvaZo.sdk.utils;

import android.util.Log;

public class Logger {

  public static interface WithTag {
    TAG getTag();
  }

  public static enum TAG {
    DEVICE("Device", true);

    public final String name;
    public boolean flag;

    private TAG(String name, boolean flag) {
      this.name = name;
      this.flag = flag;
    }

    public String getName() {
      return name;
    }
  }

  public static void i(WithTag tag, String message) {
    Log.i(tag.getTag().getName(), message);
  }

  public static void d(WithTag tag, String message) {
    Log.d(tag.getTag().getName(), message);
  }

  public static void w(WithTag tag, String message) {
    Log.w(tag.getTag().getName(), message);
  }

  public static void e(WithTag tag, String message) {
    Log.e(tag.getTag().getName(), message);
  }
}
