/*
 * Stand-in for the PhotoEditor library, 1.x API (the served 3.x has another API): only the members this
 * app calls.
 */
package ja.burhanrashid52.photoeditor;

/** What an added edit is. */
public enum ViewType {
    BRUSH_DRAWING, TEXT, IMAGE, EMOJI
}
