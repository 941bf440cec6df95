/*
 * Turns the end of a drag on a two-thumb taste slider into a range on one taste property of a
 * WineExplorerSearch. It then posts the updated search on the default EventBus as a TASTE
 * FilterEvent. Only the filter and the search are kept; the constructor's FilterListener argument
 * is not stored.
 */
package app.ui.listeners;

import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.TasteFragment;
import com.soltator.models.PairF;
import com.soltator.views.StructureGraphMultiSlider;

import io.apptik.widget.MultiSlider;

public class TasteSliderListener implements MultiSlider.OnTrackingChangeListener {
    public final TasteFragment.TasteFilter filter;
    public final WineExplorerSearch search;

    public TasteSliderListener(TasteFragment.FilterListener listener, TasteFragment.TasteFilter filter, WineExplorerSearch search) {
        this.filter = filter;
        this.search = search;
    }

    @Override
    public void onStopTrackingTouch(MultiSlider thumbs, MultiSlider.Thumb thumb, int value) {
        float minimumValue = StructureGraphMultiSlider.normalizeValue(thumbs.getThumb(0).getValue());
        float maximumValue = StructureGraphMultiSlider.normalizeValue(thumbs.getThumb(1).getValue());
        PairF region = null;
        // A range that covers the whole 1 to 5 scale means no restriction, so region stays null
        // and the property is cleared. Example: thumbs normalized to 2 and 5 set the range (2, 5).
        if (minimumValue != 1 || maximumValue != 5) {
            region = PairF.create(minimumValue, maximumValue);
        }

        // Taste types in order: intensity, tannin, sweetness, acidity, fizziness
        switch (filter.type.ordinal()) {
            case 0:
                search.setIntensity(region);
                break;
            case 1:
                search.setTannin(region);
                break;
            case 2:
                search.setSweetness(region);
                break;
            case 3:
                search.setAcidity(region);
                break;
            case 4:
                search.setFizziness(region);
                break;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new FilterHelper.FilterEvent(FilterType.TASTE, search));
    }

    @Override
    public void onStartTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int value) {
    }

}
