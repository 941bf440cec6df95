/*
 * Closes the report-submitted sheet on click through supportFinishAfterTransition, so the exit
 * transition plays. It has the same effect as this screen's dismiss listener.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.ReportSubmittedActivityWithBottomSheetBehaviour;

public final class ReportSubmittedCloseClickListener implements View.OnClickListener {
   public final ReportSubmittedActivityWithBottomSheetBehaviour activity;

   @Override
   public final void onClick(View view) {
      this.activity.supportFinishAfterTransition();
   }

   public ReportSubmittedCloseClickListener(ReportSubmittedActivityWithBottomSheetBehaviour activity) {
      this.activity = activity;
   }
}
