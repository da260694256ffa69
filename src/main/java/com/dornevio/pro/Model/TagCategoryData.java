/*
 * Holds only a category name, which defaults to an empty string.
 */
package com.dornevio.pro.Model;

/**
 * A tag category.
 */
public class TagCategoryData {
    String name = "";

    public String getName() {
        return name;
    }
}
