/*
 * Stand-in for the Toasty library (not served by any registry here): only the members this app calls.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    /** A plain toast with the given text and duration; the caller shows it. */
    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
