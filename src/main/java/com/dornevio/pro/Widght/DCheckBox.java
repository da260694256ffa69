/*
 * Checkbox that gets its font and compound drawables from TextViewHelper when inflated with
 * attributes; the code-only constructor keeps default styling.
 */
package com.dornevio.pro.Widght;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dornevio.pro.Utility.TextViewHelper;

public class DCheckBox extends AppCompatCheckBox {
    public DCheckBox(Context context) {
        super(context);
    }

    public DCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewHelper.setTypeface(context, this, attrs);
    }
}
