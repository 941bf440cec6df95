package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

/** Stand-in for the Facebook SDK's share dialog: there is no Facebook here; what would be shared is logged. */
public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "share " + content.contentUrl + " " + content.quote);
    }
}
