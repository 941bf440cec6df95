package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryActivity;

import app.quadalio.util.FeatureToggles;

/** With the checkout feedback toggle on, leaving the summary asks for feedback first. */
public class FeedbackFeatureListener implements FeatureToggles.ToggleListener {
    public final OrderSummaryActivity activity;

    public FeedbackFeatureListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean enabled) {
        activity.feedbackPending = enabled;
    }
}
