/*
 * Applies the custom XML attributes shared by the app's text widgets. It reads up to four compound
 * drawables and a font type from the DTextView styleable, sets the drawables on the view when any
 * are present, and always sets the typeface from FontUtils. The widget constructors call it right
 * after super, passing their own attribute set.
 */
package com.dornevio.pro.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.safetymeetingpro.R;

public class TextViewHelper {

    public static void setTypeface(Context context, TextView textView, AttributeSet attrs) {
        // Attributes are read by index into R.styleable.DTextView: 0 is the bottom drawable, 1
        // left, 2 right, 5 top and 3 the font type. These indices must follow the order of that
        // styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DTextView);


        Drawable drawableLeft = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;
        Drawable drawableTop = null;
        // From Lollipop on, drawables are read straight from the typed array. Older versions
        // resolve the resource ids through AppCompatResources, which can inflate vector drawables
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            drawableLeft = a.getDrawable(1);
            drawableRight = a.getDrawable(2);
            drawableBottom = a.getDrawable(0);
            drawableTop = a.getDrawable(5);
        } else {
            //Solution for vector image
            final int ID_DRAWABLE_LEFT = 1;
            final int ID_DRAWABLE_RIGHT = 2;
            final int ID_DRAWABLE_BOTTOM = 0;
            final int ID_DRAWABLE_TOP = 5;

            // A default of -1 marks an attribute that was not set, so no drawable is loaded for
            // it.
            final int drawableLeftId = a.getResourceId(ID_DRAWABLE_LEFT, -1);
            final int drawableRightId = a.getResourceId(ID_DRAWABLE_RIGHT, -1);
            final int drawableBottomId = a.getResourceId(ID_DRAWABLE_BOTTOM, -1);
            final int drawableTopId = a.getResourceId(ID_DRAWABLE_TOP, -1);


            if (drawableLeftId != -1){
                drawableLeft = AppCompatResources.getDrawable(context, drawableLeftId);
            }
            if (drawableRightId != -1) {
                drawableRight = AppCompatResources.getDrawable(context, drawableRightId);
            }
            if (drawableBottomId != -1) {
                drawableBottom = AppCompatResources.getDrawable(context, drawableBottomId);
            }
            if (drawableTopId != -1) {
                drawableTop = AppCompatResources.getDrawable(context, drawableTopId);
            }
        }

        // When the font attribute is absent, type 1 is passed to FontUtils.fontName.
        int fontType = a.getInt(3, 1);
        Typeface fontName = FontUtils.fontName(context, fontType);

        // Set the Drawables
        if (drawableLeft != null || drawableTop != null || drawableRight != null || drawableBottom != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom);
        }

        textView.setTypeface(fontName);
        // Recycled after the last read; the typed array must not be used past this point.
        a.recycle();
    }


}
