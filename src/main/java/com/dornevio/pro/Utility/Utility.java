/*
 * Uploads profile pictures to Amazon S3 and provides small formatting helpers for dates and table
 * column widths. uploadProfilePic builds an S3 client from the bucket details in the logged-in
 * user's data and hands a TransferUtility to upload. upload saves a thumbnail of the bitmap on a
 * background thread and sends it first, then on completion repeats itself for the full-size image.
 * Only after the full-size upload completes is the shared progress dialog closed and the listener
 * given the thumbnail's URL. A failed save or transfer closes the dialog and opens an error dialog
 * that can restart the whole sequence.
 */
package com.dornevio.pro.Utility;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Utility {

    public static ArrayList<String> nameOfEvent = new ArrayList<String>();
    public static ArrayList<String> startDates = new ArrayList<String>();
    public static ArrayList<String> endDates = new ArrayList<String>();
    public static ArrayList<String> descriptions = new ArrayList<String>();

    /**
     * Formats epoch milliseconds with the default time zone and locale as day/month/year and a
     * 12-hour time with an AM/PM marker. For 0 in a UTC zone and an English locale the result is
     * 01/01/1970 12:00:00 AM. Any exception is logged and yields an empty string.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter;
        try {
            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            return formatter.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("calendarEvent","Exception");
            return "";
        }
    }

    /**
     * Scales a width given against a 1030-unit reference layout to the actual screen width. The
     * division is done on ints before the double cast, so the fraction is dropped: width 160 on a
     * 1080-pixel screen gives 172800 / 1030 = 167. A product beyond the int range overflows.
     */
    public static int getColumnWithinPixel(int  screenWidth, int witdh) {
        return (int) (double)((witdh * screenWidth) / 1030);
    }

    /**
     * Picks a column's pixel width from its header text. The text is compared, ignoring case,
     * against a fixed set of labels, each with its own reference width scaled through
     * getColumnWithinPixel: "Type" on a 1080-pixel screen gives 275400 / 1030 = 267. Spaces count
     * in the comparison, so "Status  " with two trailing spaces misses the "status" branch and
     * gets 460. Any other header gets an equal share of remainingWidth, such as 600 over 3 columns
     * giving 200. For such headers maxNumberOfColumn must not be 0, or the integer division
     * throws.
     */
    public static int getColumnPixel(int remainingWidth, int screenWidth, String columntxt, int maxNumberOfColumn)
    {
        return (int)(double) (columntxt.equalsIgnoreCase("ID") ? getColumnWithinPixel(screenWidth,160) :
                columntxt.equalsIgnoreCase("status") ? getColumnWithinPixel(screenWidth,270) :
                        columntxt.equalsIgnoreCase("Priority") ? getColumnWithinPixel(screenWidth,180) :
                                columntxt.equalsIgnoreCase("Date") ? getColumnWithinPixel(screenWidth,210) :
                                        columntxt.equalsIgnoreCase("Start Date") ? getColumnWithinPixel(screenWidth,210) :
                                                columntxt.equalsIgnoreCase("Due") ? getColumnWithinPixel(screenWidth,210) :
                                                        columntxt.equalsIgnoreCase("Completed") ? getColumnWithinPixel(screenWidth,210) :
                                                                columntxt.equalsIgnoreCase("Type") ? getColumnWithinPixel(screenWidth,255) :
                                                                        columntxt.equalsIgnoreCase("Total") ? getColumnWithinPixel(screenWidth,255) :
                                                                                columntxt.equalsIgnoreCase("Amount") ? getColumnWithinPixel(screenWidth,255) :
                                                                                        columntxt.equalsIgnoreCase("Time") ? getColumnWithinPixel(screenWidth,210) :
                                                                                                columntxt.equalsIgnoreCase("Status  ") ? getColumnWithinPixel(screenWidth,460): (remainingWidth / maxNumberOfColumn));
    }




    public static void uploadProfilePic(Context context, String company_id,String user_id,String filename, Bitmap bitmap, ProfilePicUploadListener profilePicUploadListener) {

        // The key, secret and bucket name all come from the logged-in user's data, so bucket info
        // must be present before this is called.
        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3Client = new AmazonS3Client(credentials, Region.getRegion(Regions.DEFAULT_REGION));
        // A non-empty S3_ENDPOINT overrides the default-region endpoint for this client.
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3Client.setEndpoint(BuildConfig.S3_ENDPOINT);
        // Initialises the SDK's network-loss handler for this context, which TransferUtility
        // relies on to pause and resume transfers when connectivity changes.
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(context);

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .defaultBucket(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name())
                        .s3Client(s3Client)
                        .context(context)
                        .build();

        // Starts with the thumbnail (isthumb true); the full-size upload is chained from that
        // upload's completion.
        upload(context, transferUtility, company_id,user_id,filename, bitmap,profilePicUploadListener,true);
    }


    /**
     * Runs one pass of the upload, where isthumb selects whether a scaled thumbnail or the full
     * bitmap is saved and sent. All arguments are carried unchanged into the next pass and into
     * the error dialog, so either can restart the sequence.
     */
    private static void upload(Context context,TransferUtility transferUtility, String company_id,String user_id,String filename, Bitmap bitmap, ProfilePicUploadListener profilePicUploadListener,boolean isthumb) {

        new AsyncTask<Void, Void, File>() {
            File uploadFile;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // On the second pass the dialog from the first is still showing, so showProcess
                // returns early and one dialog spans both uploads.
                ProgressDlg.showProcess(context,"Uploading...");
            }

            @Override
            protected File doInBackground(Void... voids) {

                // Scaling the image and writing it to a file both run off the main thread.
                if(isthumb){
                    uploadFile = ConstantData.savePreviewBitmap(ConstantData.thumbFromBitMap(bitmap),context);
                }else{
                    uploadFile = ConstantData.savePreviewBitmap(bitmap,context);
                }

                return uploadFile;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                // A null file closes the progress dialog and shows the upload error.
                if (file != null) {
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType("image/png");

                    // The key is the bucket folder, then the company id, then the user id when it
                    // is not blank, then thumb or large, then the file name. With company 12, user
                    // 7 and name p.png, the thumbnail key ends in 12/7/thumb/p.png; with a blank
                    // user id it ends in 12/thumb/p.png. user_id must not be null, since trim is
                    // called on it.
                    String key = BuildConfig.AWSBucketFolder
                            + company_id
                            + "/"
                            + (!user_id.trim().isEmpty() ? user_id + "/" : "")
                            + (isthumb ? "thumb" : "large") + "/"
                            + filename;

                    // Sent as a PNG with public-read access to the default bucket set on the
                    // TransferUtility.
                    TransferObserver observer = transferUtility.upload(key,file, metadata, CannedAccessControlList.PublicRead);
                    observer.setTransferListener(new TransferListener() {

                        @Override
                        public void onStateChanged(int id, TransferState state) {


                            // Only COMPLETED is acted on and other reported states are ignored;
                            // failures arrive through onError.
                            if (state == TransferState.COMPLETED) {
                                if(!isthumb){
                                    ProgressDlg.closeprocess(context);
                                    String uploadedUrl = ConstantData.s3BucketUrl() + key;
                                    // The listener receives the thumbnail's URL. Swapping the
                                    // large/ segment for thumb/ gives the first pass's key, since
                                    // both passes share company, user and file name.
                                    String uploadFomatedUrl = uploadedUrl.replace("large/","thumb/");
                                    if (profilePicUploadListener != null)
                                        profilePicUploadListener.onUploaded(uploadFomatedUrl);
                                }else{
                                    // With the thumbnail done, this starts the full-size pass with
                                    // the same arguments and leaves the progress dialog open.
                                    upload(context,transferUtility, company_id,user_id,filename, bitmap,profilePicUploadListener,false);
                                }

                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            Log.i("TAG", "onProgressChanged: id" + id + " bytesCurrent" + bytesCurrent + " bytesTotal" + bytesTotal);
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // A failure in either pass closes the dialog and offers the error
                            // dialog. A retry restarts from the thumbnail, even if only the
                            // full-size upload failed.
                            ProgressDlg.closeprocess(context);
                            showFileUploadError(context,transferUtility,company_id,user_id,filename,bitmap,profilePicUploadListener,true);
                        }
                    });
                } else {
                    // The bitmap could not be saved to a file, so nothing was uploaded.
                    ProgressDlg.closeprocess(context);
                    showFileUploadError(context,transferUtility,company_id,user_id,filename,bitmap,profilePicUploadListener,true);
                }
            }
        }.execute();
    }


    /**
     * Shows a modal error dialog. With a bitmap, Retry reruns the whole sequence from the
     * thumbnail and Cancel reports an empty string to the listener. Without a bitmap only Ok is
     * offered, which also reports an empty string, so callers receive an empty path when the
     * upload is given up.
     */
    private static void showFileUploadError(Context context,TransferUtility transferUtility, String company_id,String user_id,String filename, Bitmap bitmap, ProfilePicUploadListener profilePicUploadListener,boolean isShowCancelButton) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Upload Error");
        alertDialogBuilder.setMessage("File could not be uploaded for some reason");
        if(bitmap!=null){
            alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    upload(context,transferUtility, company_id,user_id,filename, bitmap,profilePicUploadListener,true);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (profilePicUploadListener != null)
                        profilePicUploadListener.onUploaded("");
                }
            });
        }else{
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (profilePicUploadListener != null)
                        profilePicUploadListener.onUploaded("");
                }
            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }



    /**
     * Receives the thumbnail URL on success, or an empty string when the user gives up from the
     * error dialog.
     */
    public interface ProfilePicUploadListener {
        void onUploaded(String currentPhotoPath);
    }

}
