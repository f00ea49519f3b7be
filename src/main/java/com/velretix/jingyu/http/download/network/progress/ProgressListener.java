package com.velretix.jingyu.http.download.network.progress;

/**
 * 下载进度回调
 */
public interface ProgressListener {

    /**
     * @param current 已下载的字节数
     * @param total   文件总字节数，未知时为-1
     */
    void onProgress(long current, long total);
}
