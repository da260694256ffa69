/*
 * Stand-in for the PhotoEditor library, 1.x API (the served 3.x has another API): only the members this
 * app calls. Draws brush strokes, texts and stickers over a PhotoEditorView, undoes and redoes them,
 * and saves the whole view as an image file.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wraps a PhotoEditorView: the builder binds the editor to the view's brush layer, each added
 * text, sticker or finished stroke goes on one edit list that undo moves onto a redo list and any
 * new edit clears, and saving draws the whole view into one bitmap file.
 */
public class PhotoEditor {

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView view;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView view) {
            this.context = context;
            this.view = view;
        }

        public Builder setPinchTextScalable(boolean scalable) {
            pinchTextScalable = scalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brush;
    private final boolean pinchTextScalable;
    /** The edits in the order made: added text/sticker views and brush strokes. */
    private final List<Object> added = new ArrayList<>();
    private final List<Object> redone = new ArrayList<>();
    private OnPhotoEditorListener listener;
    private int opacity = 100;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.view;
        pinchTextScalable = builder.pinchTextScalable;
        brush = parentView.brush;
        brush.editor = this;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void addText(String text, int colorCode) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setPadding(16, 8, 16, 8);
        textView.setOnTouchListener(new Mover(textView, ViewType.TEXT, pinchTextScalable));
        addView(textView, ViewType.TEXT);
    }

    /** Changes a text added before (the view passed to onEditTextChangeListener). */
    public void editText(View view, String text, int colorCode) {
        if (view instanceof TextView && added.contains(view)) {
            ((TextView) view).setText(text);
            ((TextView) view).setTextColor(colorCode);
        }
    }

    public void addImage(Bitmap image) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(image);
        imageView.setOnTouchListener(new Mover(imageView, ViewType.IMAGE, true));
        addView(imageView, ViewType.IMAGE);
    }

    private void addView(View view, ViewType type) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(view, params);
        recordAdded(view, type);
    }

    private void recordAdded(Object edit, ViewType type) {
        added.add(edit);
        redone.clear();
        if (listener != null) listener.onAddViewListener(type, added.size());
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brush.drawingMode = brushDrawingMode;
        brush.eraser = false;
    }

    public void setBrushColor(int color) {
        brush.paint.setColor(color);
        brush.paint.setAlpha(Math.round(opacity * 2.55f));
    }

    /** Brush opacity in percent, 0 to 100. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        brush.paint.setAlpha(Math.round(opacity * 2.55f));
    }

    /** Brush width in pixels. */
    public void setBrushSize(float size) {
        brush.paint.setStrokeWidth(size);
    }

    /** Turns drawing on with strokes that clear the strokes they cross. */
    public void brushEraser() {
        brush.drawingMode = true;
        brush.eraser = true;
    }

    void onStrokeStart() {
        if (listener != null) listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
    }

    void onStrokeEnd(BrushDrawingView.Stroke stroke) {
        recordAdded(stroke, ViewType.BRUSH_DRAWING);
        if (listener != null) listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
    }

    private static ViewType typeOf(Object edit) {
        if (edit instanceof BrushDrawingView.Stroke) return ViewType.BRUSH_DRAWING;
        return edit instanceof TextView ? ViewType.TEXT : ViewType.IMAGE;
    }

    /** Takes back the last edit; false when there is none. */
    public boolean undo() {
        if (added.isEmpty()) return false;
        Object edit = added.remove(added.size() - 1);
        redone.add(edit);
        if (edit instanceof View) {
            parentView.removeView((View) edit);
        } else {
            brush.strokes.remove(edit);
            brush.invalidate();
        }
        if (listener != null) listener.onRemoveViewListener(typeOf(edit), added.size());
        return true;
    }

    /** Puts back the last undone edit; false when there is none. */
    public boolean redo() {
        if (redone.isEmpty()) return false;
        Object edit = redone.remove(redone.size() - 1);
        added.add(edit);
        if (edit instanceof View) {
            parentView.addView((View) edit);
        } else {
            brush.strokes.add((BrushDrawingView.Stroke) edit);
            brush.invalidate();
        }
        if (listener != null) listener.onAddViewListener(typeOf(edit), added.size());
        return true;
    }

    public void clearAllViews() {
        for (Object edit : added) {
            if (edit instanceof View) parentView.removeView((View) edit);
        }
        added.clear();
        redone.clear();
        brush.strokes.clear();
        brush.invalidate();
    }

    /** True when nothing was edited (nothing to undo or redo). */
    public boolean isCacheEmpty() {
        return added.isEmpty() && redone.isEmpty();
    }

    /** Draws the editor view (image and edits) into a bitmap and writes it to imagePath, PNG or JPEG by its extension. */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        // Draws and writes the file on the calling thread and calls the listener before returning,
        // unlike the library, which saves in the background and reports the result later.
        try {
            Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(saveSettings.transparency ? Color.TRANSPARENT : Color.WHITE, PorterDuff.Mode.SRC);
            parentView.draw(canvas);
            boolean png = imagePath.toLowerCase(Locale.ROOT).endsWith(".png");
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            onSaveListener.onFailure(e);
            return;
        }
        if (saveSettings.clearViews) clearAllViews();
        onSaveListener.onSuccess(imagePath);
    }

    /** Moves an added view with one finger, scales it with two when scalable; a tap on a text asks to edit it. */
    private class Mover implements View.OnTouchListener {
        private final View view;
        private final ViewType type;
        private final ScaleGestureDetector scaler;
        private final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        private float lastX, lastY;
        private boolean moved;

        Mover(View view, ViewType type, boolean scalable) {
            this.view = view;
            this.type = type;
            scaler = !scalable ? null : new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleX());
                    moved = true;
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (scaler != null) scaler.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    if (listener != null) listener.onStartViewChangeListener(type);
                    // fall through: remember where the finger is
                case MotionEvent.ACTION_POINTER_UP:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) break;
                    float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                    if (moved || Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                        view.setTranslationX(view.getTranslationX() + dx);
                        view.setTranslationY(view.getTranslationY() + dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onStopViewChangeListener(type);
                        if (!moved && view instanceof TextView) {
                            TextView text = (TextView) view;
                            listener.onEditTextChangeListener(text, text.getText().toString(), text.getCurrentTextColor());
                        }
                    }
                    break;
            }
            return true;
        }
    }
}
