/*
 * Hashes the bytes of a string with the MessageDigest named in getInstance and returns the digest
 * as lowercase hex, two characters per byte. When that algorithm is unavailable it prints the
 * stack trace and returns null.
 */
package com.velretix.jingyu.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static String md5(String content) {
        String md5Code = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(content.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            // Each byte yields its high four bits and then its low four bits as a hex digit, so
            // 0x0f becomes "0f" with its leading zero kept.
            for (byte b : digest.digest()) {
                stringBuilder.append(Integer.toHexString((b >> 4) & 0xf));
                stringBuilder.append(Integer.toHexString(b & 0xf));
            }
            md5Code = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Code;
    }
}
