package com.dornevio.pro.Utility;

/**
 * BuildConfig contains main constant which use in application.
 */
public class BuildConfig {

    public static boolean IS_DEVELOPENT = false;

    public static String BASE_URL = System.getProperty("smp.base_url", "https://api.example/");
    public static String URL_PDF = BASE_URL + "service.php?";
    public static boolean IS_BETA = false;
    public static boolean isDebug = false;
    public static String AWSBucketFolder = "";
    // S3 endpoint for every S3 client the app builds; empty = the region's AWS endpoint.
    public static String S3_ENDPOINT = System.getProperty("smp.s3_endpoint", "");
}
