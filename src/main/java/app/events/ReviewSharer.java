package app.events;

import android.text.TextUtils;
import android.util.Log;

import app.core.events.ShareReviewEvent;
import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Posts a review shared from its card (ShareReviewEvent) to the user's Twitter account: the wine, the rating, the
 * note, the winery's Twitter name and the place, with the picture when its file exists.
 */
public final class ReviewSharer {
    public static final ReviewSharer INSTANCE = new ReviewSharer();

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onShareReview(ShareReviewEvent event) {
        Vintage vintage = DatabaseHelper.getVintageDao().load(event.vintageId);
        StringBuilder status = new StringBuilder("I rated ").append(vintage != null ? vintage.getName() : event.wineryName)
                .append(' ').append(("" + event.rating).replaceAll("\\.0$", "")).append("/5");
        if (!TextUtils.isEmpty(event.note)) {
            status.append(": ").append(event.note);
        }
        if (!TextUtils.isEmpty(event.wineryTwitter)) {
            status.append(" @").append(event.wineryTwitter);
        }
        if (!TextUtils.isEmpty(event.placeName)) {
            status.append(" at ").append(event.placeName);
        }
        File picture = new File(event.imagePath);
        try {
            TwitterAuthClient.postStatus(status.toString(), picture.exists() ? picture : null);
        } catch (TwitterException e) {
            Log.w("ReviewSharer", "review not shared", e);
        }
    }
}
