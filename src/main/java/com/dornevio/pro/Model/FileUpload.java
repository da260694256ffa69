/*
 * Holds an upload flag and two strings, fileUpload and uploadedUrl, through plain getters and
 * setters.
 */
package com.dornevio.pro.Model;

public class FileUpload {
    boolean isUpload;
    String fileUpload;

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getFileUpload() {
        return fileUpload;
    }

    public void setFileUpload(String fileUpload) {
        this.fileUpload = fileUpload;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    String uploadedUrl;

    /**
     * The only constructor sets the flag false and both strings empty, so a new instance yields no
     * null until a setter stores one.
     */
    public FileUpload() {
        isUpload = false;
        fileUpload = "";
        uploadedUrl = "";

    }
}
