package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.UGCReportTypeWithBottomSheetBehaviour;

/** A tap outside the report sheet closes the report screen without reporting. */
public final class ReportContainerClickListener implements View.OnClickListener {
    public final UGCReportTypeWithBottomSheetBehaviour activity;

    public ReportContainerClickListener(UGCReportTypeWithBottomSheetBehaviour activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.supportFinishAfterTransition();
    }
}
