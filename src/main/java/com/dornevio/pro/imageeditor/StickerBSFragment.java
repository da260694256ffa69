/*
 * Builds the sticker bottom sheet: for each entry of STICKER_COLORS it makes a square bitmap
 * filled with that colour, shows it in an ImageView, and on a tap hands that same bitmap to the
 * listener set through setStickerListener, then closes the sheet. The bitmaps are created anew
 * each time the view is created.
 */
package com.dornevio.pro.imageeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.safetymeetingpro.R;

/**
 * Sticker bottom sheet of the image editor. The stickers are small solid-colour squares drawn in
 * code; a tap hands the bitmap to the StickerListener.
 */
public class StickerBSFragment extends BottomSheetDialogFragment {

    /**
     * One sticker per entry, shown left to right in this order.
     */
    private static final int[] STICKER_COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK};

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    private StickerListener mStickerListener;

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sticker_dialog, container, false);
        LinearLayout row = (LinearLayout) view.findViewById(R.id.layoutStickers);
        // Sticker edge is 56 dp in pixels: at density 3.0 it is 168 px, with 168 / 8 = 21 px
        // margins.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (int color : STICKER_COLORS) {
            // eraseColor fills every pixel with the colour; the bitmap is final so the click
            // listener can pass this exact instance, the one on screen, to the listener.
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStickerListener != null) mStickerListener.onStickerClick(bitmap);
                    // dismiss runs whether or not a listener is set, so a tap always closes the
                    // sheet.
                    dismiss();
                }
            });
            row.addView(imageView);
        }
        return view;
    }
}
