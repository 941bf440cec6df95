/*
 * Builds the taste filter view in code: a vertical layout with a label and a two-thumb slider for
 * each TasteType, in enum order. Each slider starts from the matching range held by the filter
 * host's WineExplorerSearch, and a TasteSliderListener built with the listener, the taste and that
 * search handles its tracking changes.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.listeners.TasteSliderListener;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.models.PairF;
import com.soltator.views.StructureGraphMultiSlider;

import soltator.web.app.R;

/** The "taste" tab: a range slider (1 to 5) for each taste of a wine. */
public class TasteFragment extends FilterTypeFragment {

    public interface FilterListener {
    }

    /**
     * Ordinals index both the ranges array and the taste_names string array, so all three must
     * list the tastes in this order.
     */
    public enum TasteType {
        INTENSITY, TANNIN, SWEETNESS, ACIDITY, FIZZINESS
    }

    public static class TasteFilter {
        public final TasteType type;

        public TasteFilter(TasteType type) {
            this.type = type;
        }
    }

    public final FilterListener listener = new FilterListener() {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        WineExplorerSearch search = filterHost.getWineExplorerSearch();
        // Same order as TasteType: ranges[TANNIN.ordinal()] is the tannin range.
        PairF[] ranges = {search.getIntensity(), search.getTannin(), search.getSweetness(), search.getAcidity(), search.getFizziness()};
        String[] names = getResources().getStringArray(R.array.taste_names);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (TasteType type : TasteType.values()) {
            TextView name = new TextView(context);
            name.setText(names[type.ordinal()]);
            StructureGraphMultiSlider slider = new StructureGraphMultiSlider(context);
            PairF range = ranges[type.ordinal()];
            // A null range leaves both thumbs at the slider's defaults.
            if (range != null) {
                // Maps a taste value from 1..5 to 0..100 as (v - 1) * 25: 1 gives 0, 5 gives 100,
                // 2.5 gives 37.5, rounded to 38.
                slider.getThumb(0).setValue(Math.round((range.first - 1) * 25));
                slider.getThumb(1).setValue(Math.round((range.second - 1) * 25));
            }
            slider.setOnTrackingChangeListener(new TasteSliderListener(listener, new TasteFilter(type), search));
            layout.addView(name);
            // Full width and 120 high; layout params take pixels, not dp.
            layout.addView(slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        }
        return layout;
    }

    @Override
    public void refresh() {
    }
}
