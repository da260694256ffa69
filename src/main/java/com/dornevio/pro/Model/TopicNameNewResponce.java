/*
 * Result of saving a safety topic: a success flag, a message, and the saved topic in data, which
 * stays null unless set.
 */
package com.dornevio.pro.Model;

/**
 * Response of saving a safety topic.
 */
public class TopicNameNewResponce {
    String success = "";
    String message = "";
    TopicNameData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public TopicNameData getData() {
        return data;
    }
}
