/*
 * Static string checks: isEmpty treats null and zero length alike, and isMobileNumber matches the
 * whole input against an 11-digit pattern.
 */
package com.velretix.jingyu.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * 手机号：1开头的11位数字
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMobileNumber(String mobile) {
        // matches() needs the entire string to fit, so "1" plus a digit 3–9 plus nine digits
        // passes, while "12" followed by nine digits fails.
        return MOBILE_PATTERN.matcher(mobile).matches();
    }
}
