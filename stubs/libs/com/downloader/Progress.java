/*
 * Stand-in for the PRDownloader library (not served by any registry here): only the members this app
 * calls.
 */
package com.downloader;

/** Bytes written so far and the size the server announced (-1 when unknown). */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
