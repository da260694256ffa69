/*
 * Tracks one attachment on an editor screen through its lifecycle, using boolean flags for new,
 * deleted, uploaded, file versus image and gallery versus camera. All of these flags default to
 * false. A new pick uses path, while a stored attachment uses url and imageData.
 */
package com.dornevio.pro.Model;

/**
 * One image or file attached on an editor: a new local pick (path) or a stored one (url and
 * imageData). position is the gallery position it was picked at.
 */
public class ImageSelect {
    String id = "";
    String url = "";
    String path = "";
    String imageName = "";
    String mode = "";
    String camera_resoultion = "";
    String orignal_image_R = "";
    String convert_image_R = "";
    /**
     * This is null until setImageData is called, so callers must check it before reading the
     * stored file's data.
     */
    AWS_FileData imageData;
    /**
     * This defaults to 0, which cannot be told apart from a real first position unless the caller
     * sets it.
     */
    int position;
    /**
     * There is no setter, so this stays 0 unless code in this package assigns it.
     */
    long imageSize;
    boolean isNew;
    boolean isDeleted;
    /**
     * isUploaded is kept apart from isNew, so an item can be new and already uploaded at the same
     * time. Callers read both flags to decide what still needs sending.
     */
    boolean isUploaded;
    boolean isFiles;
    boolean isGallary;
    boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getMode() {
        return mode;
    }

    public String getCamera_resoultion() {
        return camera_resoultion;
    }

    public String getOrignal_image_R() {
        return orignal_image_R;
    }

    public String getConvert_image_R() {
        return convert_image_R;
    }

    public AWS_FileData getImageData() {
        return imageData;
    }

    public void setImageData(AWS_FileData imageData) {
        this.imageData = imageData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getImageSize() {
        return imageSize;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isFiles() {
        return isFiles;
    }

    public void setFiles(boolean isFiles) {
        this.isFiles = isFiles;
    }

    public boolean isGallary() {
        return isGallary;
    }

    public void setGallary(boolean isGallary) {
        this.isGallary = isGallary;
    }

    /**
     * There is no setter, so this stays false unless it is set from inside this package.
     */
    public boolean isDefault() {
        return isDefault;
    }
}
