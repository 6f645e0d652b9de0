/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.weixin.BtnWeb (a button that opens a web page), which can't be had here.
 */
package com.tencent.msdk.weixin;

public class BtnWeb extends BtnBase {
    public final String webViewUrl;

    public BtnWeb(String name, String webViewUrl) {
        super(name);
        this.webViewUrl = webViewUrl;
    }
}
