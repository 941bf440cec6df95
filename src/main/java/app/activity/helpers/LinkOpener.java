package app.activity.helpers;

import android.app.Activity;
import android.content.Intent;

import com.soltator.activities.WebViewActivity;

/** Opens a link in the app's web page screen. */
public class LinkOpener {
    public final Activity activity;
    public String url;

    public LinkOpener(Activity activity) {
        this.activity = activity;
    }

    /** The link; the title, colours and animations (null here) keep the web screen's own; the screen name is not used. */
    public void setup(String url, String title, Integer toolbarColor, Integer secondaryColor, Integer animation, String screenName) {
        this.url = url;
    }

    public void open() {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("web_url", url));
    }
}
