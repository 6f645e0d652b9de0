/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the message a share sends, with its
 * thumbnail and one media object. Only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {

    /** One kind of content (text, image, web page, music, video). */
    public interface IMediaObject {
        void serialize(Bundle bundle);
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    void toBundle(Bundle bundle) {
        bundle.putString("_wxobject_title", title);
        bundle.putString("_wxobject_description", description);
        bundle.putByteArray("_wxobject_thumbdata", thumbData);
        if (mediaObject != null) {
            bundle.putString("_wxobject_identifier_", mediaObject.getClass().getName());
            mediaObject.serialize(bundle);
        }
    }
}
