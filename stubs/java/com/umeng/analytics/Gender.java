// Stand-in for the Umeng analytics SDK's player gender (com.umeng.analytics.Gender), which can't be
// had here. Written from its callers in this app.
package com.umeng.analytics;

public enum Gender {
    Unknown, Male, Female
}
