/*
 * Builds the brush bottom sheet, whose colour swatches, opacity bar and size bar pass each change
 * to one listener set through setPropertiesChangeListener. Every callback checks that listener for
 * null, so while none is set the events are dropped without error. Picking a colour reports it and
 * then dismisses the sheet, while the two bars report every progress change and leave the sheet
 * open. addColorViews is static and package-visible, so the text dialog builds the same swatch row
 * with its own callback.
 */
package com.dornevio.pro.imageeditor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.safetymeetingpro.R;

/**
 * Brush bottom sheet of the image editor: a colour row, an opacity bar and a brush-size bar, each
 * reported to the Properties listener.
 */
public class PropertiesBSFragment extends BottomSheetDialogFragment {

    /**
     * Order here is the left-to-right order of the swatches, and the same six colours appear in
     * every row that addColorViews fills.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    /**
     * Null until setPropertiesChangeListener is called, which is why each callback below tests it
     * first.
     */
    private Properties mProperties;

    public void setPropertiesChangeListener(Properties properties) {
        mProperties = properties;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
        addColorViews((LinearLayout) view.findViewById(R.id.layoutColors), new ColorPicked() {
            @Override
            public void onColor(int color) {
                // The pick is reported before dismiss, so the listener sees the colour even though
                // the sheet then closes.
                if (mProperties != null) mProperties.onColorChanged(color);
                dismiss();
            }
        });
        ((SeekBar) view.findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress goes out with no scaling, so its range is whatever maximum the
                // layout gives the bar; fromUser is not checked, so a progress set from code is
                // reported too.
                if (mProperties != null) mProperties.onOpacityChanged(progress);
            }
        });
        ((SeekBar) view.findViewById(R.id.sbSize)).setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mProperties != null) mProperties.onBrushSizeChanged(progress);
            }
        });
        return view;
    }

    interface ColorPicked {
        void onColor(int color);
    }

    /** Fills the row with one square per colour; TextEditorDialogFragment uses it too. */
    static void addColorViews(LinearLayout row, final ColorPicked picked) {
        // Swatch edge is 40 dp in pixels, truncated to int: at density 2.0 this is 80 px, and the
        // margins below are 80 / 8 = 10 px on each side.
        int size = (int) (40 * row.getResources().getDisplayMetrics().density);
        // Each loop pass captures its own final colour, so every swatch's click reports the colour
        // it shows.
        for (final int color : COLORS) {
            View swatch = new View(row.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so callers must pass a non-null callback.
                    picked.onColor(color);
                }
            });
            // Swatches are appended after any children the row already has.
            row.addView(swatch);
        }
    }

    /**
     * Empty start and stop handlers let the anonymous listeners above override only
     * onProgressChanged.
     */
    private abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
