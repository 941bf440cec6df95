/*
 * Handles a tap on a review shown in a market band. It logs a band analytics event, then opens
 * CommentFeedActivity for the review's activity id.
 */
package app.activity.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.quadalio.analytics.AnalyticsEvents;

import java.io.Serializable;

public final class ReviewBandClick implements View.OnClickListener {

    public final BandSection adapter;
    public final BandViewHolder holder;
    public final ReviewBackend review;

    public ReviewBandClick(BandSection adapter,
            BandViewHolder holder, ReviewBackend review) {
        this.adapter = adapter;
        this.holder = holder;
        this.review = review;
    }

    @Override
    public final void onClick(View v) {
        // Names and values alternate in this array. The band position is sent as null, and Layout
        // is Perfect Bottles or Labels depending on perfectBottlesLayout. getAdapterPosition gives
        // -1 when the holder has no bound position.
        Serializable[] serializables = {"Band type", adapter.bandType, "Action", "Tap on review", "Position in band",
                holder.getAdapterPosition(), "Position of the band", null, "Layout",
                adapter.perfectBottlesLayout ? "Perfect Bottles" : "Labels"};
        AnalyticsEvents.Event event = AnalyticsEvents.Event.MARKET_ACTION_BAND;
        CoreApplication.instance.trackEvent(event, serializables);
        Context context = holder.itemView.getContext();
        Long activityId = review.activity.id;
        Intent intent = new Intent();
        // The target activity is named by a class string, so renaming that class is not caught at
        // compile time.
        intent.setClassName(context, "com.soltator.activities.CommentFeedActivity");
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }
}
