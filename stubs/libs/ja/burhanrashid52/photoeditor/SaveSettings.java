/*
 * Stand-in for the PhotoEditor library, 1.x API (the served 3.x has another API): only the members this
 * app calls.
 */
package ja.burhanrashid52.photoeditor;

/** How saveAsFile saves: keep a transparent background or fill it white; clear the edits afterwards. */
public class SaveSettings {

    final boolean clearViews;
    final boolean transparency;

    private SaveSettings(Builder builder) {
        clearViews = builder.clearViews;
        transparency = builder.transparency;
    }

    public static class Builder {
        private boolean clearViews = true;
        private boolean transparency = true;

        public Builder setClearViewsEnabled(boolean enabled) {
            clearViews = enabled;
            return this;
        }

        public Builder setTransparencyEnabled(boolean enabled) {
            transparency = enabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
