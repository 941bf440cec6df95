/*
 * Adapter that stacks its sections one after another in a single list of text rows. The sections
 * sit in an EnumMap, so they always come in SectionType order whatever order they were put in, and
 * each position is resolved by walking that order. Building the panel registers the filter bar and
 * the results, then starts the results search, whose answer later notifies the panel. A filter tab
 * tap opens the filter screen for a result.
 */
package app.quadalio.explorer.adapter;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.explorer.sections.HeaderList;
import app.quadalio.explorer.sections.RecentSearchSection;
import app.quadalio.explorer.sections.ResultsSection;
import app.quadalio.explorer.sections.Section;
import app.quadalio.explorer.sections.ShowAllSection;
import app.quadalio.explorer.sections.ToolbarRevealRunnable;
import app.quadalio.filters.FilterType;
import app.quadalio.helpers.FilterManager;
import app.quadalio.util.FilterHelper;

import com.soltator.activities.FilterSelectActivity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/** The explorer tab's list: a row per filter tab, the default search's wines, the recent searches. */
public class SortFilterPanel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code of the filter screen, which is started from the fragment that holds the tapped
     * row.
     */
    public static final int FILTER_REQUEST = 1010;

    public enum SectionType {
        FILTER_BAR, RESULTS, RECENT_SEARCH, SHOW_ALL
    }

    /** The filter tabs: a tap opens the filter screen at that tab. */
    public class FilterBar extends Section {
        public final List<FilterType> tabs = FilterManager.getFilterTypes(null);
        public ToolbarRevealRunnable.FilterTabsPopup popup;

        FilterBar() {
            super(SortFilterPanel.this);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void bind(TextView row, int position) {
            row.setText(FilterHelper.getTitleRes(tabs.get(position)));
            row.setOnClickListener(v -> {
                EventBus.getDefault().post(new ToolbarRevealRunnable.SelectFilterTabEvent(position));
                // the filter screen starts from the tab's whole search, so the filters picked there add up
                Intent intent = new Intent(activity, FilterSelectActivity.class).putExtra(FilterHelper.EXTRA_SEARCH, resultsSection.search);
                intent.putExtra("ARG_SELECTED_FILTER_TYPE", tabs.get(position));
                // the filter screen's search comes back to the explorer tab (WineExplorerFragment.onActivityResult)
                FragmentManager.findFragment(v).startActivityForResult(intent, FILTER_REQUEST);
            });
        }
    }

    public final FragmentActivity activity;
    public final HeaderList headers = new HeaderList();
    public final Map<SectionType, Section> sections = new EnumMap<>(SectionType.class);
    public final FilterBar filterBar = new FilterBar();
    public final ResultsSection resultsSection;
    /**
     * Null until set from outside, because the constructor registers only the filter bar and the
     * results.
     */
    public RecentSearchSection recentSearchSection;
    public ShowAllSection showAllSection;

    public SortFilterPanel(FragmentActivity activity) {
        this.activity = activity;
        resultsSection = new ResultsSection(this);
        sections.put(SectionType.FILTER_BAR, filterBar);
        sections.put(SectionType.RESULTS, resultsSection);
        // Runs after both sections are in the map, so the count posted back lands in a panel that
        // already holds the results section.
        resultsSection.refresh();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a plain TextView, so one view type serves all sections; the padding is in
        // pixels.
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Maps the list position to a position within a section. With a filter bar of 3 rows and 6
        // result rows, position 5 skips the bar (5 - 3 = 2) and binds result row 2. A position
        // past the last section binds nothing.
        for (Section section : sections.values()) {
            if (position < section.getCount()) {
                section.bind((TextView) holder.itemView, position);
                return;
            }
            position -= section.getCount();
        }
    }

    @Override
    public int getItemCount() {
        // The sum of every section's rows. A section that reports zero, such as the results before
        // their first answer, takes up no positions.
        int count = 0;
        for (Section section : sections.values()) {
            count += section.getCount();
        }
        return count;
    }
}
