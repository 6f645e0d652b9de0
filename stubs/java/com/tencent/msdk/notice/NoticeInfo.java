/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.notice.NoticeInfo (one game notice), which can't be had here.
 */
package com.tencent.msdk.notice;

public class NoticeInfo {
    public String mAppId;
    public String mOpenId;
    public String mNoticeId;
    public String mNoticeScene;
    public String mNoticeType;
    public String mNoticeTitle;
    public String mNoticeContent;
    public String mNoticeContentType;
    public String mNoticeContentWebUrl;
    public String mNoticeUrl;
    public String mNoticePics;
    public String mNoticeHImgUrl;
    public String mNoticeHImgHash;
    public String mNoticeVImgUrl;
    public String mNoticeVImgHash;
    public String mNoticeStartTime;
    public String mNoticeEndTime;

    public int describeContents() {
        return 0;
    }
}
