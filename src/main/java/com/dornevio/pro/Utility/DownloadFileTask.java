/*
 * Downloads one URL into a file the caller supplies, on a background thread, and reports the
 * outcome with toasts. The outer class only stores the context and the target file, and each
 * execute call builds a fresh inner AsyncTask. That task's onPreExecute takes a partial wake lock
 * and shows a non-cancelable progress dialog. Its doInBackground streams the HTTP body into the
 * file and returns either null or an error text. Its onPostExecute releases the lock, closes the
 * dialog and, on success, has the media scanner process the file and inserts an image row into
 * MediaStore.
 */
package com.dornevio.pro.Utility;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask {

    private Context context;
    private File outputFile;

    //-------------- Method Constructor---------------------------------------------------------->
    public DownloadFileTask(Context context, File outputFile) {
        this.context = context;
        this.outputFile = outputFile;
    }

    //-------------- execute method call from out side------------------------------------------->
    public void execute(String sourceUrl){
        // A new DownloadTask is built on every call because an AsyncTask instance can be executed
        // only once. Only the first varargs element is read, so sourceUrl must be a complete
        // address.
        new DownloadTask(context,outputFile).execute(sourceUrl);
    }

    //-------------- Asynctask to download the file---------------------------------------------->
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * These fields are set in onPreExecute and read again in onProgressUpdate and
         * onPostExecute, which all run on the UI thread. doInBackground uses only outputFile.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private File outputFile;
        ProgressDialog mProgressDialog;

        public DownloadTask(Context context,File outputFile) {
            this.context = context;
            this.outputFile=outputFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. The lock
                // is acquired without a timeout and is released only in onPostExecute.
                mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass().getName());
                mWakeLock.acquire();
            }
            mProgressDialog = new ProgressDialog(this.context);
            mProgressDialog.setTitle("Downloading...");
            // The dialog starts indeterminate because the length is not known until bytes arrive.
            // setCancelable(false) stops touches outside the dialog and the back key from
            // dismissing it while the task runs.
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // progress[0] is a percentage from 0 to 100 computed in doInBackground, which fits the
            // max of 100 set just before.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String message) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            // A non-null message is the error text from doInBackground, either the HTTP status
            // code and message or an exception's toString. It is shown in the toast and the method
            // returns before any scan starts.
            if (message != null) {
                Toast.makeText(context, "Download error: " + message, Toast.LENGTH_SHORT).show();
                return;
            } else
                Toast.makeText(context, "Successfully Downloaded", Toast.LENGTH_SHORT).show();

            // Scans the output path only when no error was reported, so the scanner is handed
            // the downloaded file.
            MediaScannerConnection.scanFile(context,
                    new String[]{outputFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            try {
                                ContentValues image = new ContentValues();

                                File file = new File(path);
                                File file2 = file.getParentFile();
                                // The lowercased parent directory path is hashed with
                                // String.hashCode to fill BUCKET_ID, and the lowercased folder
                                // name fills BUCKET_DISPLAY_NAME. Files in the same folder
                                // therefore share one bucket id.
                                String cameraPath= file2.toString().toLowerCase();
                                image.put(MediaStore.Images.Media.TITLE, file.getName());
                                image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                                image.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                                // DATE_ADDED and DATE_MODIFIED are given in seconds, hence
                                // lastModified's milliseconds divided by 1000. DATE_TAKEN stays in
                                // milliseconds, so for example 5000 ms is stored as 5 in the
                                // seconds columns and as 5000 in DATE_TAKEN.
                                image.put(MediaStore.Images.ImageColumns.DATE_ADDED, file.lastModified() / 1000);
                                image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
                                image.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, file.lastModified() / 1000);
                                // The MIME type and the orientation are fixed values here and are
                                // not read from the downloaded file.
                                image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
                                image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                                String folderName = file2.getName().toLowerCase();
                                image.put(MediaStore.Images.ImageColumns.BUCKET_ID, cameraPath.hashCode());
                                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,folderName);
                                image.put("_size", file.length());
                                image.put("_data", file.getAbsolutePath());
                                // The insert runs inside the scanner's callback. Any exception in
                                // this block, such as a null parent directory, is caught and only
                                // printed, so no toast reports it.
                                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,image);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(outputFile);
                // Copies in 5 KiB chunks. total is a long so that total * 100 does not overflow
                // int for large files. For example, 2560 of 10240 bytes gives 256000 / 10240 = 25
                // percent.
                byte data[] = new byte[5 * 1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        // On cancellation the input is closed and null is returned, and the bytes
                        // already written stay in outputFile. The finally block still closes the
                        // output and disconnects.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL, a refused connection or a failed write,
                // becomes the error text returned through toString.
                return e.toString();
            } finally {
                // Close failures are ignored because the result string is already decided.
                // disconnect sits outside this try, so it still runs if a close throws.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            // Getting here means the read loop hit end of stream, which onPostExecute treats as
            // success.
            return null;
        }
    }
}
