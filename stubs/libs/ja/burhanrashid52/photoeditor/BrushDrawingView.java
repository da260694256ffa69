/*
 * Stand-in for the PhotoEditor library, 1.x API (the served 3.x has another API): only the members this
 * app calls.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The drawing layer: keeps each finger stroke as a path with its paint; the eraser clears strokes. */
class BrushDrawingView extends View {

    /** One stroke; it is what the undo stack holds for brush edits. */
    static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    final List<Stroke> strokes = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean drawingMode, eraser;
    PhotoEditor editor;
    private Stroke current;

    BrushDrawingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(25);
        paint.setColor(0xff000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so the eraser clears strokes and not the image below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke s : strokes) canvas.drawPath(s.path, s.paint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingMode) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint p = new Paint(paint);
                if (eraser) p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                current = new Stroke(p);
                current.path.moveTo(x, y);
                strokes.add(current);
                editor.onStrokeStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    editor.onStrokeEnd(current);
                    current = null;
                }
                break;
        }
        invalidate();
        return true;
    }
}
