/*
 * Button whose constructor passes its XML attributes to TextViewHelper, which sets its font and
 * any compound drawables.
 */
package com.dornevio.pro.Widght;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.dornevio.pro.Utility.TextViewHelper;

public class DButton extends AppCompatButton {
    public DButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewHelper.setTypeface(context, this, attrs);
    }

}
