package com.dornevio.pro.Widght;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dornevio.pro.Utility.TextViewHelper;

/**
 * Text field that applies the custom font and has numeric read and write helpers.
 */
public class DEditText extends AppCompatEditText {
    public DEditText(Context context) {
        super(context);
    }

    public DEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewHelper.setTypeface(context, this, attrs);
    }

    //Mark:- Getter method

    /**
     * This method return Long value.
     */
    public long getLong() {
        // Empty text gives 0. Non-numeric text, or surrounding spaces, throw NumberFormatException
        // because unlike getInt this value is not trimmed.
        return (length() > 0) ? Long.parseLong(getText().toString()) : 0;
    }

    /**
     * This method return Integer value.
     */
    public int getInt() {
        // Empty gives 0. Text that is not an integer or overflows int throws.
        return (length() > 0) ? Integer.parseInt(getText().toString().trim()) : 0;
    }

    /**
     * This method return String value.
     */
    public String getString() {
        return (length() > 0) ? getText().toString().trim() : "";
    }


    //Mark:- Setter method

    /**
     * This method used for setText value.
     * @param text value is long
     */
    public void setText(long text) {
        // Both branches render the value, so 0 shows as "0".
        if (text != 0) {
            setText("" + text);
        } else {
            setText("0");
        }
    }

    /**
     * This method used for setText value.
     * @param text value is long
     * @param defaultValue value is long
     */
    public void setText(long text, long defaultValue) {
        // Zero is treated as unset and shows defaultValue instead.
        if (text != 0) {
            setText("" + text);
        } else {
            setText("" + defaultValue);
        }
    }

    /**
     * This method used for setText value.
     * @param text value is String
     */
    public void setText(String text) {
        // A null or empty value clears the field.
        if (text != null && !text.equalsIgnoreCase("")) {
            super.setText(text);
        } else {
            super.setText("");
        }
    }

    /**
     * This method used for setText value.
     * @param text value is String
     * @param defaultValue value is String
     */
    public void setText(String text, String defaultValue) {
        // Falls back to defaultValue only for null or empty text. Whitespace-only text counts as
        // set.
        if (text != null && !text.equalsIgnoreCase("")) {
            setText(text);
        } else {
            setText(defaultValue);
        }
    }

}
