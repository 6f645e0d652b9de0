/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk): music content of a share. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
    public String musicDataUrl;

    public WXMusicObject() {
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxmusicobject_musicUrl", musicUrl);
        bundle.putString("_wxmusicobject_musicDataUrl", musicDataUrl);
    }
}
