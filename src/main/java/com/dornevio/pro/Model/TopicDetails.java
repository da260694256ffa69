/*
 * Holds one safety topic from the server: a success flag, which starts empty, and the topic itself
 * in data.
 */
package com.dornevio.pro.Model;

/**
 * Response carrying one safety topic.
 */
public class TopicDetails {
    String success = "";
    TopicNameData data;

    public String getSuccess() {
        return success;
    }

    public TopicNameData getData() {
        return data;
    }
}
