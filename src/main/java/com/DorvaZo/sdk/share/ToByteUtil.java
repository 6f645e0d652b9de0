/*
 * Turns a Bitmap into bytes, either as JPEG squeezed under a size cap or as lossless PNG. Both
 * methods recycle the input after encoding when needRecycle is true, so the caller must not use it
 * afterwards.
 */
package com.DorvaZo.sdk.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节数组（微信缩略图不能超过32K）
 */
public class ToByteUtil {

    /** 微信缩略图的大小上限 */
    private static final int THUMB_LIMIT = 32 * 1024;

    /**
     * 压成JPEG，质量逐步降低直到不超过32K
     */
    public static byte[] compress32KImage2ByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Quality starts at 100 and drops by 10 per pass, stopping at 10, so there are at most ten
        // encodings: 100, 90, down to 10.
        while (output.size() > THUMB_LIMIT && quality > 10) {
            quality -= 10;
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        Bitmap scaled = bmp;
        // 质量降到底仍超限时缩小尺寸
        while (output.size() > THUMB_LIMIT && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
            // Each halving is re-encoded at the final quality. Intermediate copies are recycled
            // but the caller's bitmap never is. Halving stops once either side reaches 1, so the
            // output can still be over the cap.
            Bitmap smaller = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
            if (scaled != bmp) {
                scaled.recycle();
            }
            scaled = smaller;
            output.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (scaled != bmp) {
            scaled.recycle();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 无损转成PNG字节数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
