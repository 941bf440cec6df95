package app.soltator.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a web page in a custom tab of the browser. */
public class UrlLauncher {
    private final Activity activity;
    private String url;

    public UrlLauncher(Activity activity) {
        this.activity = activity;
    }

    /** The page to open; the other parameters (title, colours, animations) are not used here. */
    public void setUrl(String url, String title, Integer toolbarColor, Integer secondaryColor, Integer enterAnimation, Integer exitAnimation) {
        this.url = url;
    }

    /** Throws ActivityNotFoundException when no browser takes custom tabs. */
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("android.support.customtabs.extra.SESSION", (android.os.Bundle) null);
        activity.startActivity(intent);
    }
}
