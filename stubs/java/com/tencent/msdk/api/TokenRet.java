/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.TokenRet (one token of a login record), which can't be had here.
 * Types: 1 QQ access, 2 QQ pay, 3 WeChat access, 4 WeChat code, 5 WeChat refresh.
 */
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;
    public long expiration;

    public TokenRet() {
    }

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
