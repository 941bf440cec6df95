package com.soltator.marketsection.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.quadalio.market.views.pages.RegionHierarchyView;
import app.quadalio.market.views.pages.RegionStatisticsView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.marketsection.R;

import java.util.List;

/** The page of a grape, style or region (extra "object_id"): its name, and what the page's kind adds. */
public abstract class PageDetailBaseActivity extends BaseActivity {
    public long objectId;
    public TextView titleView;
    public RegionHierarchyView regionHierarchyView;
    public RegionStatisticsView statisticsView;
    public ChipsSection chipsSection;

    /** The name of the page's grape, style or region, or null when the device does not hold it. */
    public abstract String loadName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_detail);
        objectId = getIntent().getLongExtra("object_id", 0L);
        titleView = findViewById(R.id.title);
        regionHierarchyView = findViewById(R.id.region_hierarchy);
        statisticsView = findViewById(R.id.statistics);
        chipsSection = new ChipsSection(findViewById(R.id.chips_title), findViewById(R.id.chips));
        titleView.setText(loadName());
    }

    /** A titled row of chips, hidden until it has some. */
    public static class ChipsSection {
        public final TextView title;
        public final ChipGroup chips;

        public ChipsSection(TextView title, ChipGroup chips) {
            this.title = title;
            this.chips = chips;
        }

        public void showChips(Activity activity, int titleRes, List<Grape> grapes) {
            title.setText(titleRes);
            chips.removeAllViews();
            for (Grape grape : grapes) {
                Chip chip = new Chip(activity);
                chip.setText(grape.getName());
                chips.addView(chip);
            }
            title.setVisibility(grapes.isEmpty() ? TextView.GONE : TextView.VISIBLE);
            chips.setVisibility(grapes.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        }
    }
}
