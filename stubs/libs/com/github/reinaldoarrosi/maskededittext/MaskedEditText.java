/*
 * Stand-in for the MaskedEditText library (not served by any registry here): only the members this
 * app calls. With a mask set, the digits of the text are laid into it: '9' is a digit slot (the app
 * turns each "x" of its phone format into '9'), any other character is shown as is.
 * For example mask "(999) 999-9999" and typed "5551234" give "(555) 123-4".
 */
package com.github.reinaldoarrosi.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {

    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyMask(s);
            }
        });
    }

    /** Sets the mask and reformats the current text; an empty mask leaves the text as typed. */
    public void setMask(String mask) {
        this.mask = mask == null ? "" : mask;
        applyMask(getText());
    }

    private void applyMask(Editable s) {
        if (formatting || s == null || mask.isEmpty()) return;
        String formatted = format(s.toString());
        if (formatted.equals(s.toString())) return;
        formatting = true;
        s.replace(0, s.length(), formatted);
        Selection.setSelection(s, s.length());
        formatting = false;
    }

    /** Lays the digits of text into the mask; literals are added only while digits remain. */
    private String format(String text) {
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) digits.append(c);
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            out.append(m == '9' ? digits.charAt(next++) : m);
        }
        return out.toString();
    }
}
