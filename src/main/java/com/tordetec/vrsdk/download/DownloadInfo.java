/*
 * Immutable record of one download step, built by DownloadManager and posted through
 * DownloadObserver; DownloadManager passes only the four status constants below.
 */
package com.tordetec.vrsdk.download;

/**
 * One step of a download: its status ("download", "over", "pause", "error"), bytes done and total.
 */
public class DownloadInfo {

    public static final String DOWNLOAD = "download";
    public static final String OVER = "over";
    public static final String PAUSE = "pause";
    public static final String ERROR = "error";

    private final String url;
    private final String fileName;
    /**
     * Bytes done so far, counting any earlier part that a resume appended to.
     */
    private final long progress;
    /**
     * Expected size in bytes, or 0 when the server gave no length; for OVER it equals progress.
     */
    private final long total;
    private final String downloadStatus;

    public DownloadInfo(String url, String fileName, long progress, long total, String downloadStatus) {
        this.url = url;
        this.fileName = fileName;
        this.progress = progress;
        this.total = total;
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }
}
