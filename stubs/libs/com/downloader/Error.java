/*
 * Stand-in for the PRDownloader library (not served by any registry here): only the members this app
 * calls.
 */
package com.downloader;

/** Why a download failed: a connection or file problem, or an HTTP error status from the server. */
public class Error {

    private final String message;
    private final boolean connectionError;

    public Error(String message, boolean connectionError) {
        this.message = message;
        this.connectionError = connectionError;
    }

    public String getMessage() {
        return message;
    }

    public boolean isConnectionError() {
        return connectionError;
    }
}
