// Stand-in for the Umeng analytics SDK's online-config callback (com.umeng.analytics.onlineconfig),
// which can't be had here. Written from its callers in this app.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Told the online parameters once the agent has fetched them. */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
