/*
 * Handles the show-all tap on an explore band. It first tracks a MARKET_ACTION_BAND analytics
 * event, then opens ExploreResultsActivity, named by class string, with the band's explore query
 * formatted by FilterHelper as the intent's data URI.
 */
package adventure.binder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.util.FilterHelper;

import com.soltator.CoreApplication;
import com.soltator.models.ExploreBand;

import java.io.Serializable;

public final class ExploreBandClickListener implements View.OnClickListener {
    public final ExploreBandBinder exploreBandBinder;
    public final ExploreBand exploreBand;

    public ExploreBandClickListener(ExploreBandBinder exploreBandBinder, ExploreBand exploreBand) {
        this.exploreBandBinder = exploreBandBinder;
        this.exploreBand = exploreBand;
    }

    @Override
    public final void onClick(View view) {
        ExploreBandBinder exploreBandBinder = this.exploreBandBinder;
        ExploreBand exploreBand = this.exploreBand;
        // The array holds key-value pairs in order. The band type depends only on whether the
        // binder has an articleId, and a null articleId is still sent as the Article ID value.
        Serializable[] properties = {"Band type", exploreBandBinder.articleId != null ? "Today-editorial" : "Merchandizing explore band", "Article ID", exploreBandBinder.articleId, "Action", "Show all wines"};
        CoreApplication.analyticsManager.track(AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND, properties);
        Intent intent = new Intent();
        // The target is named by a string, so a name that matches no declared activity shows up
        // only when startActivity throws.
        intent.setClassName(exploreBandBinder.context, "com.soltator.activities.ExploreResultsActivity");
        intent.setData(Uri.parse(FilterHelper.formatQuery(exploreBand.exploreQuery)));
        exploreBandBinder.context.startActivity(intent);
    }
}
