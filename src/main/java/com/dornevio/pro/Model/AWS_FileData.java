package com.dornevio.pro.Model;

/**
 * One stored file of a record (its S3 path and name); image_id is the id used to delete it.
 */
public class AWS_FileData {
    String file_path = "";
    String image_id = "";
    String file_name = "";
    String title = "";

    public String getFile_path() {
        return file_path;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
