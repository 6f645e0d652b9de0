// Stand-in for the DataEye analytics agent (com.dataeye.DCAgent), which can't be had here. Written
// from its callers in this app: it keeps the app version, report mode, reported errors and session
// resumes/pauses in memory, readable back, and logs them.
package com.dataeye;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DCAgent {
    static final String TAG = "DataEye";

    private static String sVersion;
    private static int sReportMode;
    private static int sResumed;
    private static int sPaused;
    private static final List<String> sErrors = new ArrayList<String>();

    public static void setVersion(String version) {
        sVersion = version;
        Log.d(TAG, "setVersion " + version);
    }

    public static void setReportMode(int mode) {
        sReportMode = mode;
        Log.d(TAG, "setReportMode " + mode);
    }

    public static void reportError(String title, String error) {
        synchronized (sErrors) {
            sErrors.add(title + ": " + error);
        }
        Log.d(TAG, "reportError " + title + ": " + error);
    }

    public static void onResume(Context context) {
        sResumed++;
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        sPaused++;
        Log.d(TAG, "onPause " + context);
    }

    // What this agent was given, read back.

    public static String getVersion() {
        return sVersion;
    }

    public static int getReportMode() {
        return sReportMode;
    }

    public static List<String> getErrors() {
        synchronized (sErrors) {
            return new ArrayList<String>(sErrors);
        }
    }

    /** Counts of onResume, onPause since the process started. */
    public static int[] getSessionCounts() {
        return new int[] {sResumed, sPaused};
    }
}
