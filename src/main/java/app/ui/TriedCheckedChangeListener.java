/*
 * Listens to the taste profile's ChipGroup and sets the tried text, found in the group's parent
 * view, to a plural count of the checked tab's items.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

import soltator.web.app.R;

/** A chip of the taste profile card was chosen: the card says how many of its kind the user tried. */
public final class TriedCheckedChangeListener implements ChipGroup.OnCheckedChangeListener {
    public final TasteProfileAdapter adapter;

    public TriedCheckedChangeListener(TasteProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        TextView tried = ((View) group.getParent()).findViewById(R.id.tried);
        // Any id but the three tab chips gives null items.
        List items = checkedId == R.id.styles ? adapter.styleItems : checkedId == R.id.regions ? adapter.regionItems
                : checkedId == R.id.grapes ? adapter.grapeItems : null;
        // Any id but styles or regions picks the grapes plural, which goes unused when items is
        // null.
        int kind = checkedId == R.id.styles ? R.plurals.taste_tried_styles : checkedId == R.id.regions ? R.plurals.taste_tried_regions
                : R.plurals.taste_tried_grapes;
        // Null items clear the text. With 4 items, 4 both picks the plural form and fills it.
        tried.setText(items == null ? null : group.getResources().getQuantityString(kind, items.size(), items.size()));
    }
}
