/*
 * Renders a single taste-profile card for one user, listing styles, regions and grapes loaded from
 * the repository when the adapter is built. The card exists only when at least one category has
 * items, and each non-empty category gets a visible chip. On first bind, the first visible chip in
 * the order styles, regions, grapes is selected and clicked after a short delay. The selected
 * category decides whether the show-all button appears, and on one's own profile the heading opens
 * the preference screen.
 */
package app.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.marketsection.activities.UserPreferenceActivity;
import com.soltator.views.StardustTextureView;

import java.io.Serializable;
import java.util.List;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.data.repository.TasteProfileRepository;
import app.quadalio.data.taste.TasteItem;
import app.quadalio.decorations.DividerDecoration;
import soltator.web.app.R;

public class TasteProfileAdapter extends RenderAdapter {

    public final User user;
    public final FragmentActivity activity;

    /**
     * Any of these lists may be null or empty, and the chips, the item count and show-all all
     * treat both cases as no items.
     */
    public List<TasteItem> styleItems;
    public List<TasteItem> regionItems;
    public List<TasteItem> grapeItems;

    /**
     * -1 means no category has been picked yet. The first bind replaces it with a chip's view id,
     * which also serves as the tab id.
     */
    public int selectedTabId = -1;
    /**
     * Limits the show event to once per adapter instance.
     */
    public boolean trackedShown;

    public TasteProfileAdapter(User user, RenderContext context, FragmentActivity activity) {
        super(context);
        this.user = user;
        this.activity = activity;

        // Loading here means the item count is already known when the RecyclerView first asks for
        // it.
        loadTasteItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final TasteProfileViewHolder holder = new TasteProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.taste_profile, parent, false));

        // user.getId() is unboxed, so the user must have a non-null id. The same own-profile test
        // decides the heading click below.
        holder.heading.setText(CoreApplication.getUserId() == user.getId().longValue() ? R.string.your_taste_profile : R.string.taste_profile);

        holder.stylesChip.setEnabled(true);
        holder.regionsChip.setEnabled(true);
        holder.grapesChip.setEnabled(true);

        holder.stylesChip.setOnClickListener(new StylesClickListener(this, holder));
        holder.regionsChip.setOnClickListener(new RegionsClickListener(this, holder));
        holder.grapesChip.setOnClickListener(new GrapesClickListener(this, holder));

        holder.showAllButton.setOnClickListener(new ShowAllClickListener(this));
        // One's own taste profile opens the taste preferences, as the match explanation's "go to your taste profile" does
        if (CoreApplication.getUserId() == user.getId().longValue()) {
            holder.heading.setOnClickListener(v -> activity.startActivity(new Intent(activity, UserPreferenceActivity.class)));
        }

        holder.chipGroup.setOnCheckedChangeListener(new TriedCheckedChangeListener(this));
        return holder;
    }

    /**
     * Hides the button first, then shows it only when the given tab's list has more than three
     * items. For example, five grapes on the grapes tab shows it, three keeps it hidden, and -1 or
     * any other id leaves it hidden.
     */
    public final void updateShowAllVisibility(int tabId, TasteProfileViewHolder holder) {
        holder.showAllButton.setVisibility(View.GONE);
        switch (tabId) {
            case R.id.styles:
                if (styleItems != null && styleItems.size() > 3) {
                    holder.showAllButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.regions:
                if (regionItems != null && regionItems.size() > 3) {
                    holder.showAllButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.grapes:
                if (grapeItems != null && grapeItems.size() > 3) {
                    holder.showAllButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public final void showTextureDelayed(final StardustTextureView texture, View anchor) {
        // The delay is the platform's medium animation time, the same delay used for the first
        // chip click on bind.
        anchor.postDelayed(new ShowTextureRunnable(anchor, texture), CoreApplication.instance.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TasteProfileViewHolder tasteProfileViewHolder = (TasteProfileViewHolder) holder;

        // getItemCount is 1 whenever a bind happens, so the event fires only on the first bind,
        // guarded by trackedShown.
        if (!trackedShown && getItemCount() == 1) {
            CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ANOTHER_PROFILE_SCREEN_SHOW,
                    new Serializable[]{"Band type", "Taste Profile"});
            trackedShown = true;
        }

        // A chip is shown only when its list is non-null and non-empty, so the selection below
        // never picks an empty category.
        tasteProfileViewHolder.stylesChip.setVisibility(styleItems != null && !styleItems.isEmpty() ? View.VISIBLE : View.GONE);
        tasteProfileViewHolder.regionsChip.setVisibility(regionItems != null && !regionItems.isEmpty() ? View.VISIBLE : View.GONE);
        tasteProfileViewHolder.grapesChip.setVisibility(grapeItems != null && !grapeItems.isEmpty() ? View.VISIBLE : View.GONE);

        // The id is stored before the delayed performClick runs, so a rebind in the meantime does
        // not schedule a second click. For example, with no styles and two regions, regions is
        // chosen and its chip is clicked after the medium animation time.
        if (selectedTabId == -1) {
            if (tasteProfileViewHolder.stylesChip.getVisibility() == View.VISIBLE) {

                selectedTabId = R.id.styles;
                tasteProfileViewHolder.stylesChip.postDelayed(tasteProfileViewHolder.stylesChip::performClick, activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            } else if (tasteProfileViewHolder.regionsChip.getVisibility() == View.VISIBLE) {
                selectedTabId = R.id.regions;
                tasteProfileViewHolder.regionsChip.postDelayed(tasteProfileViewHolder.regionsChip::performClick, activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));

            } else if (tasteProfileViewHolder.grapesChip.getVisibility() == View.VISIBLE) {
                selectedTabId = R.id.grapes;
                tasteProfileViewHolder.grapesChip.postDelayed(tasteProfileViewHolder.grapesChip::performClick, activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
        }
        // Runs on every bind with the stored tab. In the regions example above, two items are not
        // more than three, so show-all stays hidden.
        updateShowAllVisibility(selectedTabId, tasteProfileViewHolder);
    }

    @Override
    public int getItemCount() {
        if ((styleItems == null || styleItems.isEmpty())
                && (regionItems == null || regionItems.isEmpty())
                && (grapeItems == null || grapeItems.isEmpty())) {
            return 0;
        }
        return 1;
    }

    /**
     * Fetches all three lists synchronously for the user's id and only reassigns the fields; no
     * adapter notification is made here.
     */
    public void loadTasteItems() {
        styleItems = TasteProfileRepository.getStyles(user.getId());
        regionItems = TasteProfileRepository.getRegions(user.getId());
        grapeItems = TasteProfileRepository.getGrapes(user.getId());
    }

    /**
     * Looks up every view once per holder and attaches a divider decoration to the inner list
     * here, so binding does not add decorations again.
     */
    public static class TasteProfileViewHolder extends RecyclerView.ViewHolder {

        public final TextView heading;
        public final RecyclerView recyclerView;
        public final ChipGroup chipGroup;
        public final Chip stylesChip;
        public final Chip grapesChip;
        public final Chip regionsChip;
        public final View showAllButton;
        public final StardustTextureView texture;
        public final TextView triedLabel;

        public TasteProfileViewHolder(View itemView) {
            super(itemView);
            texture = itemView.findViewById(R.id.stardust);
            chipGroup = itemView.findViewById(R.id.chip_group);
            stylesChip = itemView.findViewById(R.id.styles);
            grapesChip = itemView.findViewById(R.id.grapes);
            regionsChip = itemView.findViewById(R.id.regions);
            heading = itemView.findViewById(R.id.heading);
            triedLabel = itemView.findViewById(R.id.tried);

            recyclerView = itemView.findViewById(R.id.recycler_view);
            DividerDecoration itemDecoration = new DividerDecoration(itemView.getContext(), 1);
            itemDecoration.setDrawable(itemView.getContext().getDrawable(R.drawable.glass_backdrop_divider));

            recyclerView.addItemDecoration(itemDecoration);
            showAllButton = itemView.findViewById(R.id.show_all);
        }
    }
}
