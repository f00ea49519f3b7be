/*
 * Records a download's total size, bytes received and percentage through setters only; the class
 * has no getters.
 */
package com.velretix.jingyu.http.download.bean;

/**
 * 下载进度信息
 */
public class Download {

    /**
     * 文件总大小
     */
    private long totalFileSize;
    /**
     * 已下载大小
     */
    private long currentFileSize;
    /**
     * 下载进度（百分比）
     */
    private int progress;

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    /**
     * Not derived from the two sizes: the caller computes it and sets it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
