/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk): video content of a share. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

    public String videoUrl;

    public WXVideoObject() {
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxvideoobject_videoUrl", videoUrl);
    }
}
