/*
 * Stand-in for the PhotoEditor library, 1.x API (the served 3.x has another API): only the members this
 * app calls.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The image being edited (the source) with a drawing layer over it; texts and stickers go on top. */
public class PhotoEditorView extends RelativeLayout {

    private final ImageView source;
    final BrushDrawingView brush;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context) {
            @Override
            public void setImageURI(Uri uri) {
                // A local file is decoded straight from its path.
                if (uri != null && "file".equals(uri.getScheme())) setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                else super.setImageURI(uri);
            }
        };
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brush = new BrushDrawingView(context);
        addView(brush, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }
}
