/*
 * Holds one safety topic's id, title and note text, each starting as an empty string; only the id
 * has a setter, and the class implements Serializable so the object can go through Java
 * serialization.
 */
package com.dornevio.pro.Model;

import java.io.Serializable;

/**
 * One safety topic: its title and its text.
 */
public class TopicNameData implements Serializable {
    String topic_id = "";
    String title = "";
    String note = "";

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }
}
