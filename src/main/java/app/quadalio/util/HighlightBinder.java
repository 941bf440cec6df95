package app.quadalio.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows one highlight of a vintage (a ranking, an award...): its title and what it says. */
public class HighlightBinder {

    /** A highlight as the server sends it with the vintage. */
    public static class HighlightItem implements java.io.Serializable {
        public String title;
        public String description;
    }

    public static void bind(Context context, HighlightItem item, ImageView image, TextView title, TextView description) {
        title.setText(item.title);
        description.setText(item.description);
        image.setContentDescription(item.title);
    }
}
