/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.remote.api.PersonInfo (a player's profile), which can't be had here.
 */
package com.tencent.msdk.remote.api;

public class PersonInfo {
    public String openId;
    public String nickName;
    public String gender;
    public String lang;
    public String country;
    public String province;
    public String city;
    public String pictureSmall;
    public String pictureMiddle;
    public String pictureLarge;
    public boolean isFriend;
    /** metres from the player, for nearby queries */
    public int distance;

    @Override
    public String toString() {
        return "PersonInfo{openId=" + openId + ", nickName=" + nickName + ", isFriend=" + isFriend + "}";
    }
}
