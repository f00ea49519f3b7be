/*
 * Decodes a Base64 string into a Bitmap. Empty input gives null, and so does data that
 * BitmapFactory cannot decode.
 */
package com.velretix.jingyu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片工具类
 */
public final class BitmapUtils {

    /**
     * base64字符串转为图片，字符串为空时返回null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
