// Stand-in for the DataEye card-game plug-in (com.dataeye.plugin.DCCardsGame), which can't be had
// here. Written from its callers in this app: it keeps each round and coin move as
// "play|lost|gain room type coinType n...", readable back.
package com.dataeye.plugin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DCCardsGame {
    private static final List<String> sReports = new ArrayList<String>();

    public static void play(String roomId, String roomType, String coinType, int loseCoin, int taxCoin,
                            int leftCoin) {
        report("play " + roomId + " " + roomType + " " + coinType + " " + loseCoin
                + " " + taxCoin + " " + leftCoin);
    }

    public static void lost(String roomId, String roomType, String coinType, int lostCoin, int leftCoin) {
        report("lost " + roomId + " " + roomType + " " + coinType + " " + lostCoin
                + " " + leftCoin);
    }

    public static void gain(String roomId, String roomType, String coinType, int gainCoin, int leftCoin) {
        report("gain " + roomId + " " + roomType + " " + coinType + " " + gainCoin
                + " " + leftCoin);
    }

    private static void report(String line) {
        synchronized (sReports) {
            sReports.add(line);
        }
        Log.d("DataEye", line);
    }

    // What this plug-in was given, read back.

    public static List<String> getReports() {
        synchronized (sReports) {
            return new ArrayList<String>(sReports);
        }
    }
}
