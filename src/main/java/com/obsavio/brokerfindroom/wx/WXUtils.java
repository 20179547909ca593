/*
 * Helpers for WeChat requests: one builds a transaction string from an optional prefix and the
 * current time, and the other encodes a bitmap as PNG bytes, optionally recycling it afterwards.
 */
package com.obsavio.brokerfindroom.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtils {
    public static String buildTransaction(final String type) {
        // The prefix is joined directly to the millisecond time; for example, "img" at time 12345
        // gives "img12345", and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Once recycled, the caller's bitmap can no longer be drawn or read.
        if (needRecycle) {
            bmp.recycle();
        }

        final byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream does nothing, and the bytes were already copied out
            // above.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
