/*
 * Binds a two-thumb slider and two price labels found in a view, then sets the slider's span,
 * whole-number step and first selection from a price range. The range passed to setup is used
 * first, then the one given to the constructor, then FilterManager's stored range. Every slider
 * change rewrites both labels as the currency symbol followed by a rounded price.
 */
package app.quadalio.widgets.pricerange;

import android.view.View;
import android.widget.TextView;

import app.quadalio.helpers.FilterManager;

import com.google.android.material.slider.RangeSlider;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.Currency;
import java.util.List;

import soltator.web.app.R;

/**
 * A price range picker: a two-thumb slider with the two prices beside it. Its span and first
 * selection come from the given range, else the market's stored one, else 0 to 100.
 */
public class PriceRangeHelper {
    public final RangeSlider slider;
    public final TextView minText;
    public final TextView maxText;
    public PriceRange range;
    public Currency currency;

    public PriceRangeHelper(View view, PriceRange range) {
        this.slider = view.findViewById(R.id.price_range_seek_bar);
        this.minText = view.findViewById(R.id.price_range_min_value);
        this.maxText = view.findViewById(R.id.price_range_max_value);
        this.range = range;
    }

    public void setup(PriceRange range) {
        if (range == null) {
            range = this.range != null ? this.range : FilterManager.getPriceRange();
        }
        // With no range at all, the slider spans 0 to 100 and both thumbs start at its ends.
        int from = range != null ? range.price_range.minimum : 0;
        int to = range != null ? range.price_range.maximum : 100;
        currency = range != null && range.currency != null ? range.currency : FilterManager.getDefaultCurrency();
        slider.setValueFrom(from);
        slider.setValueTo(to);
        slider.setStepSize(1f);
        slider.setValues((float) (range != null ? range.defaults.minimum : from), (float) (range != null ? range.defaults.maximum : to));
        slider.addOnChangeListener((s, value, fromUser) -> showValues());
        // The listener is added after setValues, so the first labels are written here directly.
        showValues();
    }

    public int getMin() {
        return Math.round(slider.getValues().get(0));
    }

    /**
     * Reads the last thumb, which is the upper price on a two-thumb slider; a value of 49.5 rounds
     * to 50.
     */
    public int getMax() {
        List<Float> values = slider.getValues();
        return Math.round(values.get(values.size() - 1));
    }

    private void showValues() {
        minText.setText(currency.getSymbol() + getMin());
        maxText.setText(currency.getSymbol() + getMax());
    }
}
