/*
 * Turns a list of wines into a sideways band. showQuadalio drops the wines whose ids appear in the
 * cart inherited from BaseBand, then keeps the rest in a new BandSection. setupList puts that
 * section in a horizontal list, and refreshItems redraws a range of it. Both need showQuadalio to
 * have run first, since section is null until then. onCreateViewHolder builds the band's header
 * from overridable hooks for the title, subtitle, icon and background scheme.
 */
package app.quadalio.market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.handlers.BandSection;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.BubblesTextureView;

import java.util.ArrayList;
import java.util.List;

import market.explore.BannerBinder;
import soltator.web.app.R;

/**
 * A band of wines that scroll sideways under a title. Its load finds the wines and builds the
 * band's adapter (section, also called bandAdapter); wines already in the cart are left out.
 */
public abstract class BandPageAdapter extends BaseBand<BannerBinder.UpsellItem> {

    /**
     * Both names point to the same BandSection once showQuadalio has run.
     */
    public BandSection section, bandAdapter;
    /**
     * Set only through setQuadalio or onQuadalioLoaded. showQuadalio does not store the list it is
     * given.
     */
    public List<Vintage> quadalio;

    public BandPageAdapter(RenderContext renderContext) {
        super(renderContext);
    }

    public abstract String getTitle();

    public String getSubtitle() {
        return null;
    }

    /**
     * Falls through to getIconRes, which returns 0 unless a subclass overrides either method.
     */
    public int getIcon() {
        return getIconRes();
    }

    public int getIconRes() {
        return 0;
    }

    /** The colours of the band's background; none by default. */
    public BubblesTextureView.Scheme getScheme() {
        return null;
    }

    /**
     * Does nothing here, and a subclass may override it.
     */
    public void bindItem(BannerBinder.UpsellItem item, int position) {
    }

    public void setQuadalio(List<Vintage> quadalio) {
        this.quadalio = quadalio;
    }

    public void onQuadalioLoaded(List<Vintage> quadalio) {
        setQuadalio(quadalio);
    }

    /** Builds the band's adapter for the wines not in the cart. */
    public void showQuadalio(List<Vintage> quadalio, FragmentActivity activity, FragmentManager fragmentManager,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        // Wines keep their incoming order. When there is no cart or it has no items, every wine is
        // kept.
        List<Vintage> shown = new ArrayList<>();
        for (Vintage vintage : quadalio) {
            if (!inCart(vintage.getId())) {
                shown.add(vintage);
            }
        }
        // Each call builds a new section. A RecyclerView set up earlier still holds the old one
        // until setupList runs again.
        section = bandAdapter = new BandSection(activity, fragmentManager, shown, bandType, session);
    }

    public void createBandAdapter(List<Vintage> quadalio, FragmentActivity activity, FragmentManager fragmentManager,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        showQuadalio(quadalio, activity, fragmentManager, bandType, session);
    }

    /**
     * Scans every cart item for each wine. Items without a vintage never match.
     */
    private boolean inCart(Long vintageId) {
        if (cart != null && cart.items != null) {
            for (CartItemBackend item : cart.items) {
                if (item.vintage != null && vintageId.equals(item.vintage.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getLayoutName(BandSection section) {
        // Gives the layout label sent with tracking events.
        return section.perfectBottlesLayout ? "Perfect Bottles" : "Labels";
    }

    /** Shows the band's wines in the list, side by side. */
    public void setupList(RecyclerView recyclerView) {
        // The list scrolls sideways, and not in reverse.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(section);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        setupList(recyclerView);
    }

    /** Draws the first wines of the band again (with a payload, only that part of them). */
    public void refreshItems(int start, int count, Object payload) {
        // The count is clipped to the items left after start. With 10 items, start 8 and count 5,
        // only positions 8 and 9 are redrawn.
        section.notifyItemRangeChanged(start, Math.min(count, section.getItemCount() - start), payload);
    }

    public void prefetch(int start, int count, Object payload) {
        refreshItems(start, count, payload);
    }

    @Override
    public BannerBinder.UpsellItem onCreateViewHolder(ViewGroup parent) {
        // Inflates without attaching, so the RecyclerView can attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.band_page_binder, parent, false);
        ((TextView) view.findViewById(R.id.band_title)).setText(getTitle());
        TextView subtitle = view.findViewById(R.id.band_subtitle);
        subtitle.setText(getSubtitle());
        // A null subtitle is hidden with GONE, so it takes up no space in the header.
        subtitle.setVisibility(getSubtitle() != null ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.band_icon)).setImageResource(getIcon());
        ((BubblesTextureView) view.findViewById(R.id.band_background)).setScheme(getScheme());
        return new BannerBinder.UpsellItem(view);
    }
}
