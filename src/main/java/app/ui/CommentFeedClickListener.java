/*
 * Opens the comment feed for one user vintage from a list row. On click it may log an analytics
 * event, then builds an intent carrying the review id and activity id, and launches it through the
 * adapter's fragment if there is one, otherwise through the adapter's context.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents;

public final class CommentFeedClickListener implements View.OnClickListener {
   public final VintageListAdapter host;
   public final UserVintageUnifiedBackend userVintage;

   public CommentFeedClickListener(VintageListAdapter host, UserVintageUnifiedBackend userVintage) {
      this.host = host;
      this.userVintage = userVintage;
   }

   @Override
   public final void onClick(View view) {
      VintageListAdapter adapter = this.host;
      UserVintageUnifiedBackend vintage = this.userVintage;
      // Logged only when the adapter has tracking enabled and a non-null list name, since the name
      // is sent as the event's List value.
      if (adapter.isTrackingEnabled() && adapter.getListName() != null) {
         CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.WINE_LIST_BUTTON_PRESS,
               new Serializable[]{"List", adapter.getListName(), "Button", "Open review"});
      }

      Intent intent = new Intent(adapter.context, CommentFeedActivity.class);
      // review_id is added only when both the review and its id are non-null, while activity_id is
      // always added.
      if (vintage.review != null && vintage.review.getId() != null) {
         intent.putExtra("review_id", vintage.review.getId());
      }

      intent.putExtra("activity_id", vintage.activityId);
      if (adapter.fragment != null) {
         adapter.fragment.startActivityForResult(intent, 1007);
      } else {
         adapter.context.startActivity(intent);
      }
   }
}
