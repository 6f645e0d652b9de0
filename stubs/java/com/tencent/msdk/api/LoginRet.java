/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.LoginRet (a login result / record), which can't be had here.
 */
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
    /** 0 success; other values are the failure the platform answered. */
    public int flag = -1;
    public String desc;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public Vector<TokenRet> token = new Vector<TokenRet>();

    @Override
    public String toString() {
        return "LoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + ", pf=" + pf
                + ", tokens=" + token.size() + ", desc=" + desc + "}";
    }
}
