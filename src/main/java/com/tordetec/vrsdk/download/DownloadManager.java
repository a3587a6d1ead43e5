/*
 * A singleton that runs one worker thread per URL. download starts the thread unless that URL is
 * already running. transfer streams the response into a file named after the part of the URL after
 * its last slash, and it reports every step to the DownloadObserver. pauseDownload sets that URL's
 * flag, which the copy loop checks on each read. A paused URL is remembered, so the next download
 * of it sends a Range request and appends to the partial file.
 */
package com.tordetec.vrsdk.download;

import com.tordetec.vrsdk.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads a URL over HTTP into Constant.FILE_PATH on a worker thread; a paused download goes on
 * from where it stopped when it is asked for again.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /** Running downloads by URL, each with its pause flag. */
    private final Map<String, AtomicBoolean> running = new ConcurrentHashMap<>();
    private final Set<String> paused = ConcurrentHashMap.newKeySet();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, final DownloadObserver observer) {
        final AtomicBoolean pause = new AtomicBoolean();
        // putIfAbsent checks and inserts in one atomic step, so two calls for the same URL cannot
        // both start a thread; the second call returns silently, and its observer gets no events.
        if (running.putIfAbsent(url, pause) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    transfer(url, observer, pause);
                } finally {
                    // Removing the URL in finally lets it be downloaded again, even after transfer
                    // ends with an unchecked exception.
                    running.remove(url);
                }
            }
        }, "download").start();
    }

    public void pauseDownload(String url) {
        AtomicBoolean pause = running.get(url);
        // Pausing a URL that is not running does nothing.
        if (pause != null) {
            pause.set(true);
        }
    }

    private void transfer(String url, DownloadObserver observer, AtomicBoolean pause) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        File file = new File(Constant.FILE_PATH, fileName);
        // A download resumes only when the URL was paused before and its partial file still
        // exists; remove also clears the mark, so a resume that fails starts from zero next time.
        long done = paused.remove(url) && file.isFile() ? file.length() : 0;
        long total = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A server that ignores Range answers 200 with the whole body, so the count restarts
            // and the file is overwritten rather than appended.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // Example: 1000 bytes already on disk and a 206 with length 500 give a total of 1500;
            // an unknown length (-1) gives 0, and no DOWNLOAD events are sent.
            total = length < 0 ? 0 : done + length;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // The flag is checked after a read but before the write, so that buffer is
                    // dropped and done still equals the file length, which the next resume uses as
                    // its Range start.
                    if (pause.get()) {
                        paused.add(url);
                        observer.onNext(new DownloadInfo(url, fileName, done, total, DownloadInfo.PAUSE));
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        observer.onNext(new DownloadInfo(url, fileName, done, total, DownloadInfo.DOWNLOAD));
                    }
                }
            }
            observer.onNext(new DownloadInfo(url, fileName, done, done, DownloadInfo.OVER));
        } catch (IOException e) {
            // Errors, including a file that cannot be opened, report the bytes counted up to the
            // failure.
            observer.onNext(new DownloadInfo(url, fileName, done, total, DownloadInfo.ERROR));
        }
    }
}
