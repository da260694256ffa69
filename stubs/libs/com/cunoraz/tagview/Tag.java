/*
 * Stand-in for the TagView library (not served by any registry here): one tag as the app fills it.
 */
package com.cunoraz.tagview;

public class Tag {

    public String text;
    /** Corner radius in dp. */
    public float radius;
    public int layoutColor;
    public boolean isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}
