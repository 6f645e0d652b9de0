package com.DorvaZo.sdk.platform;

/** Handed to exitApp(String[], DorvaZoExitAppCallback) by its caller. */
public interface DorvaZoExitAppCallback {
}
