/*
 * Two static helpers. One reduces a URL to its root of scheme, host and port; the other turns a
 * byte count into a size string.
 */
package com.velretix.jingyu.http.download.format;

import java.text.DecimalFormat;

import okhttp3.HttpUrl;

/**
 * 下载相关的工具方法
 */
public final class DownloadUtils {

    /**
     * 取下载地址的根地址，如 http://host:port/
     */
    public static String getBaseUrl(String url) {
        return HttpUrl.get(url).resolve("/").toString();
    }

    /**
     * 格式化文件大小，如 1.50MB
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Example: 1572864 bytes is at least 1024*1024 but below 1024^3, so it prints as 1.50MB.
        // Sizes below 1024 print without decimals, as in 512B.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}
