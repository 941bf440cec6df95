/*
 * Decides where the taste-profile search list begins a new section, and what title and colours
 * each section header gets. It reads the rows from the activity's adapter.
 */
package app.quadalio.market.listeners;

import android.text.SpannableString;

import app.quadalio.decorations.SectionHeaderDecoration;
import app.quadalio.market.adapters.SearchResultsAdapter;

import com.soltator.marketsection.activities.TasteProfileSearchActivity;
import com.soltator.models.ColorSet;

/** Starts a section of the taste-profile search at each first row of a type (styles, regions, grapes). */
public class SectionHeaderListener implements SectionHeaderDecoration.SectionCallback {
    public final TasteProfileSearchActivity activity;

    public SectionHeaderListener(TasteProfileSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * A row starts a section when it exists and has no row before it, or a different type from the
     * row before. For types STYLE, STYLE, REGION, positions 0 and 2 start sections.
     */
    @Override
    public boolean isSectionStart(int position) {
        SearchResultsAdapter.Item item = activity.adapter.getItem(position);
        // At position 0 this asks for row -1, so the first-row case depends on getItem returning
        // null there.
        SearchResultsAdapter.Item previous = activity.adapter.getItem(position - 1);
        return item != null && (previous == null || previous.type != item.type);
    }

    @Override
    public int getSectionOffset(int position) {
        // Headers sit at no offset from their section's first row.
        return 0;
    }

    @Override
    public SpannableString getSectionTitle(int position) {
        SearchResultsAdapter.Item item = activity.adapter.getItem(position);
        // A missing row gets an empty title instead of failing.
        return new SpannableString(item == null ? "" : item.type.label);
    }

    @Override
    public ColorSet getSectionColors(int position) {
        // Every section uses the same GRAPEVINE colours, whatever its type.
        return ColorSet.GRAPEVINE;
    }
}
