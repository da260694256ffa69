/*
 * Stand-in for the PRDownloader library (not served by any registry here): only the members this app
 * calls.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download: start() fetches the URL into dirPath/fileName on a worker thread and reports to the
 * listeners on the main thread.
 */
public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Ids that PRDownloader.cancel was called for. */
    static final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();

    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            if (!cancelled.contains(id)) super.dispatchMessage(msg);
        }
    };
    private int id;
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /** Accepted for the caller's chain; this stand-in never pauses, so it is not called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Accepted for the caller's chain; this stand-in never cancels, so it is not called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(final OnDownloadListener listener) {
        // Ids here count up from 1 with each call, so starting the same url, folder and file twice
        // gives two different ids. The library derives the id from those three values, so both
        // calls would get the same id.
        id = NEXT_ID.getAndIncrement();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "download-" + id).start();
        return id;
    }

    private void download(final OnDownloadListener listener) {
        if (startListener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    startListener.onStartOrResume();
                }
            });
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            if (code >= 400) {
                fail(listener, new Error("HTTP " + code, false));
                return;
            }
            final long total = conn.getContentLengthLong();
            new File(dirPath).mkdirs();
            long done = 0, lastReport = 0;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                byte[] buf = new byte[8192];
                for (int n; !cancelled.contains(id) && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (progressListener != null && now - lastReport >= 100) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            if (progressListener != null) reportProgress(done, total);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            fail(listener, new Error(e.toString(), true));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void reportProgress(long done, long total) {
        final Progress progress = new Progress(done, total);
        main.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(progress);
            }
        });
    }

    private void fail(final OnDownloadListener listener, final Error error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
