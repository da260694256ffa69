package com.dornevio.pro.Utility;

/**
 * BuildConfig contains main constant which use in application.
 */
public class BuildConfig {

    public static boolean IS_DEVELOPENT = false;

    public static final String BASE_URL = "https://api.example/";
    public static final String URL_PDF = BASE_URL + "service.php?";
    public static boolean IS_BETA = false;
    public static boolean isDebug = false;
    public static String AWSBucketFolder = "";
}
