/*
 * Shows a dialog for typing text and choosing its colour. The static show methods put the starting
 * text and colour into the fragment's arguments, and onCreateView reads them back into the
 * EditText and mColorCode. The shared swatch row from PropertiesBSFragment updates mColorCode and
 * the preview colour together. Done closes the dialog and, when the text is non-empty and a
 * listener is set, passes the text and the current colour to it.
 */
package com.dornevio.pro.imageeditor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.safetymeetingpro.R;

/**
 * Text dialog of the image editor: an EditText and a colour row; Done hands the text and colour to
 * the TextEditor listener.
 */
public class TextEditorDialogFragment extends DialogFragment {

    /**
     * Passed to the fragment manager as the tag of the shown dialog.
     */
    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    private TextEditor mTextEditor;
    /**
     * Current colour: set from the arguments when the view is created and replaced on each swatch
     * pick, so Done reports the colour last shown.
     */
    private int mColorCode;

    /**
     * The starting values travel in the arguments Bundle, which Android keeps when it recreates
     * the fragment; mTextEditor is a plain field and is not kept.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity, @NonNull String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        // Starts with empty text in black.
        return show(appCompatActivity, "", Color.BLACK);
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_text_dialog, container, false);
        final EditText editText = (EditText) view.findViewById(R.id.add_text_edit_text);
        // Assumes the arguments exist, as they do when the fragment is made through show.
        editText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        // getInt returns 0 when the key is absent; with show it always holds the given colour.
        mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        editText.setTextColor(mColorCode);
        PropertiesBSFragment.addColorViews((LinearLayout) view.findViewById(R.id.add_text_color_row), new PropertiesBSFragment.ColorPicked() {
            @Override
            public void onColor(int color) {
                // Field and preview change together, so the colour sent on Done matches the one
                // the user sees.
                mColorCode = color;
                editText.setTextColor(color);
            }
        });
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on Done even when no callback follows.
                dismiss();
                String inputText = editText.getText().toString();
                // Only an empty string is skipped: text of spaces alone is non-empty and is still
                // reported.
                if (!inputText.isEmpty() && mTextEditor != null) {
                    mTextEditor.onDone(inputText, mColorCode);
                }
            }
        });
        return view;
    }
}
