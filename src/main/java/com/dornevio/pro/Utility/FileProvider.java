package com.dornevio.pro.Utility;

/**
 * This FileProvider class extends the androidx FileProvider.
 */
public class FileProvider extends androidx.core.content.FileProvider {

}
