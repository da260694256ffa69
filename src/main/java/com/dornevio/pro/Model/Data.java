package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Payload of a login: the user, the company settings, the type lists, the modules and the S3 bucket
 * the app uploads to. Objects and lists stay null until set.
 */
public class Data {
    User user;
    Settings settings;
    ArrayList<Types> types;
    ArrayList<Modules> modules;
    Aws_bucket_info aws_bucket_info;

    public User getUser() {
        return user;
    }

    public Settings getSettings() {
        return settings;
    }

    public ArrayList<Types> getTypes() {
        return types;
    }

    public ArrayList<Modules> getModules() {
        return modules;
    }

    public Aws_bucket_info getAws_bucket_info() {
        return aws_bucket_info;
    }

    /**
     * S3 access key, secret and bucket name for uploads.
     */
    public static class Aws_bucket_info {
        String key = "";
        String secret = "";
        String bucket_name = "";

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }

        public String getBucket_name() {
            return bucket_name;
        }
    }
}
