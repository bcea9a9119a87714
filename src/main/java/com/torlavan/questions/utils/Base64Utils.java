package com.torlavan.questions.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 图片
 */
public class Base64Utils {

    /**
     * Decodes a base64 image (a leading "data:...;base64," part is skipped) into a Bitmap, or null
     * when the bytes are no image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (base64Data.startsWith("data:") && base64Data.indexOf(',') >= 0) {
            base64Data = base64Data.substring(base64Data.indexOf(',') + 1);
        }
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
