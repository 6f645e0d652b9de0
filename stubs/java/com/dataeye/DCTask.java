// Stand-in for the DataEye task API (com.dataeye.DCTask), which can't be had here. Written from its
// callers in this app: it keeps each begun task with its type, readable back.
package com.dataeye;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DCTask {
    private static final Map<String, Integer> sBegun = new HashMap<String, Integer>();

    public static void begin(String taskId, int taskType) {
        synchronized (sBegun) {
            sBegun.put(taskId, taskType);
        }
        Log.d(DCAgent.TAG, "task begin " + taskId + " " + taskType);
    }

    /** The type the task was begun with, null if it was not. */
    public static Integer getBegunType(String taskId) {
        synchronized (sBegun) {
            return sBegun.get(taskId);
        }
    }
}
