/*
 * Stand-in for the PRDownloader library (not served by any registry here): only the members this app
 * calls.
 */
package com.downloader;

public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id: it writes no more and calls none of its listeners. */
    public static void cancel(int downloadId) {
        DownloadRequest.cancelled.add(downloadId);
    }
}
