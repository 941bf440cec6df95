/*
 * Holds the loaded wines in the inherited vintage list and hides itself while that list is empty:
 * setItems flips visible, getItemCount reports zero rows when hidden, and the first non-empty load
 * fires showEvent once per instance.
 */
package app.ui.market.sections;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.adapters.VintageAdapter;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.recycler.composite.RenderContext;

import com.soltator.CoreApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A band of the user's wishlisted wines, shown once loaded with any; its showing is tracked once. */
public class WishlistSection extends VintageAdapter {
    public final FragmentManager fragmentManager;
    public AnalyticsEvents.TrackingEvent showEvent;
    public AnalyticsEvents.TrackingEvent actionEvent;
    public AdventureSession source;
    public boolean visible = true;
    /**
     * Set once showEvent is first tracked and never reset, so later loads do not track it again.
     */
    public boolean shown;

    public WishlistSection(RenderContext context, FragmentActivity activity, FragmentManager fragmentManager) {
        super(context, new ArrayList(), activity);
        this.fragmentManager = fragmentManager;
    }

    /** Takes the loaded wines (on the main thread). */
    public void setItems(List items) {
        quadalio = items;
        // items must not be null; an empty list hides the band.
        visible = !items.isEmpty();
        if (visible && !shown && showEvent != null) {
            shown = true;
            // Band type is the band's title text from the inherited titleRes.
            CoreApplication.instance.trackEvent(showEvent, new Serializable[] {"Band type", activity.getString(titleRes)});
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visible ? super.getItemCount() : 0;
    }
}
