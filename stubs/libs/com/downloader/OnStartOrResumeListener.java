/*
 * Stand-in for the PRDownloader library (not served by any registry here): only the members this app
 * calls.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
