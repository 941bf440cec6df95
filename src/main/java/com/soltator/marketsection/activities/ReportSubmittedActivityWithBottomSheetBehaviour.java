package com.soltator.marketsection.activities;

import android.os.Bundle;

import app.market.listeners.ReportSubmittedCloseClickListener;

import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.R;

/** Thanks the user for a report, in a bottom sheet; the close button or a tap outside closes it. */
public class ReportSubmittedActivityWithBottomSheetBehaviour extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_submitted_with_bottom_sheet_behaviour);
        ReportSubmittedCloseClickListener close = new ReportSubmittedCloseClickListener(this);
        findViewById(R.id.close).setOnClickListener(close);
        findViewById(R.id.clickable_container).setOnClickListener(close);
    }
}
