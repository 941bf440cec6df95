/*
 * Lets the user pick a per-bottle price range on a two-thumb slider inside a bottom sheet.
 * onCreate reads the PriceRange from FilterManager, sets the slider bounds from price_range,
 * places the thumbs at the defaults and writes the header. The listeners attached at the end then
 * react to thumb moves and to the done button through this activity's public fields and price
 * getters. Hiding the sheet closes the screen.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.helpers.FilterManager;
import app.quadalio.market.listeners.PriceDoneClickListener;
import app.quadalio.market.listeners.PriceThumbChangeListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.MainApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import io.apptik.widget.MultiSlider;

public class SignalPriceRangeSelectorActivity extends BaseActivity {
    public TextView header;
    public MultiSlider priceSlider;
    /**
     * Null when FilterManager returns none, in which case onCreate skips setting up the slider and
     * the header.
     */
    public PriceRange priceRange;


    /**
     * Thumb 1 holds the upper bound and thumb 0 the lower; each position is turned back into a
     * price by CheckoutUtils.sliderPositionToPrice against priceRange.
     */
    public final float getMaxPrice() {
        return CheckoutUtils.sliderPositionToPrice(priceRange, priceSlider.getThumb(1).getValue());
    }

    public final float getMinPrice() {
        return CheckoutUtils.sliderPositionToPrice(priceRange, priceSlider.getThumb(0).getValue());
    }

    public final void setPriceText(String min, String max) {
        header.setText(getString(R.string.i_usually_spend_x_to_y_per_bottle, min, max));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_price_range_selector);
        getWindow().setStatusBarColor(getBaseContext().getColor(android.R.color.transparent));

        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.container));
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSh, int newState) {
                // Swiping the sheet fully away finishes the activity; other states are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    SignalPriceRangeSelectorActivity.this.supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(View bottomSh, float f) {
            }
        };
        sheetBehavior.addBottomSheetCallback(sheetCallback);

        header = findViewById(R.id.header);
        priceSlider = findViewById(R.id.price_range_seek_bar);

        priceRange = FilterManager.getPriceRange();

        if (priceRange != null) {
            Range currentRange = priceRange.defaults;
            float minPrice = currentRange.minimum;
            float maxPrice = currentRange.maximum;

            // Bounds come from price_range, while the starting thumbs come from defaults,
            // converted with priceToSliderPosition. They are then read back through the getters,
            // so the header shows the rounded prices the slider actually holds.
            priceSlider.setMin(priceRange.price_range.minimum, true, true);
            priceSlider.setMax(priceRange.price_range.maximum, true, true);

            priceSlider.getThumb(0).setValue(CheckoutUtils.priceToSliderPosition(priceRange, minPrice));
            priceSlider.getThumb(1).setValue(CheckoutUtils.priceToSliderPosition(priceRange, maxPrice));
            setPriceText(CheckoutUtils.formatPrice(Math.round(getMinPrice()), priceRange.currency, MainApplication.locale, priceRange), CheckoutUtils.formatPrice(Math.round(getMaxPrice()), priceRange.currency, MainApplication.locale, priceRange));
        }

        // The listeners are attached even when priceRange is null.
        priceSlider.setOnThumbValueChangeListener(new PriceThumbChangeListener(this));
        findViewById(R.id.done).setOnClickListener(new PriceDoneClickListener(this));
    }
}
