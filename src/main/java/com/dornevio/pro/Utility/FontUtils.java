/*
 * Loads Poppins typefaces from the app's assets and applies a typeface to text views. Each call to
 * createTypeface or fontName reads the asset again through Typeface.createFromAsset, which throws
 * if the named file is missing. setFont either walks a whole view tree or sets a single view.
 */
package com.dornevio.pro.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontUtils {

    public static Typeface createTypeface(final Context context, final boolean isRegular) {
        if (isRegular)
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.otf");
        else
            return Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.otf");
    }

    /**
     * Recurses depth-first into nested ViewGroups. EditText and Button both extend TextView, so
     * the TextView test alone already admits them and the cast always holds.
     */
    public static void setFont(final ViewGroup root, final Typeface typeface) {
        final int tcCount = root.getChildCount();
        for (int i = 0; i < tcCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof TextView || child instanceof EditText || child instanceof Button)
                ((TextView) child).setTypeface(typeface);
            else if (child instanceof ViewGroup)
                setFont((ViewGroup) child, typeface);
        }
    }

    public static void setFont(View view, Typeface typeface){
        if (view instanceof TextView|| view instanceof EditText || view instanceof Button)
            ((TextView) view).setTypeface(typeface);
    }

    /**
     * Maps a Typeface style constant to an asset path. BOLD reads fonts/abc.ttf and BOLD_ITALIC
     * reads the italic file, while NORMAL, ITALIC and any other value read the regular file.
     */
    public static Typeface fontName(Context context,int fornMode) {
        Typeface tf;
        switch (fornMode)
        {
            case Typeface.NORMAL:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.otf");
                break;
            case Typeface.BOLD:
                tf = Typeface.createFromAsset( context.getAssets(), "fonts/abc.ttf" );
                break;
            case Typeface.ITALIC:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.otf");
                break;
            case Typeface.BOLD_ITALIC:
                tf = Typeface.createFromAsset( context.getAssets(), "fonts/Poppins-Italic.otf" );
                break;
            default:
                tf = Typeface.createFromAsset( context.getAssets(), "fonts/Poppins-Regular.otf" );
        }
        return tf;
    }
}
