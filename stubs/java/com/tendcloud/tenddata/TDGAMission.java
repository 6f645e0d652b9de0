// Stand-in for the TalkingData mission API (com.tendcloud.tenddata.TDGAMission), which can't be had
// here. Written from its callers in this app: it keeps each mission's state ("begun", "completed"
// or "failed: cause"), readable back.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAMission {
    private static final Map<String, String> sStates = new HashMap<String, String>();

    /**
     * Mission states are only kept in memory and logged; unlike TalkingData's SDK, nothing is sent
     * to its servers.
     */
    public static void onBegin(String missionId) {
        setState(missionId, "begun");
    }

    public static void onCompleted(String missionId) {
        setState(missionId, "completed");
    }

    public static void onFailed(String missionId, String cause) {
        setState(missionId, "failed: " + cause);
    }

    private static void setState(String missionId, String state) {
        synchronized (sStates) {
            sStates.put(missionId, state);
        }
        Log.d(TalkingDataGA.TAG, "mission " + missionId + " " + state);
    }

    /** The mission's state, null if it was never reported. */
    public static String getState(String missionId) {
        synchronized (sStates) {
            return sStates.get(missionId);
        }
    }
}
