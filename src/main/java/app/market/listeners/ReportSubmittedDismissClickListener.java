/*
 * Finishes the report-submitted sheet through supportFinishAfterTransition when its dismiss view
 * is clicked. It has the same effect as the close listener.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.ReportSubmittedActivityWithBottomSheetBehaviour;

public final class ReportSubmittedDismissClickListener implements View.OnClickListener {
   public final ReportSubmittedActivityWithBottomSheetBehaviour activity;

   @Override
   public final void onClick(View view) {
      this.activity.supportFinishAfterTransition();
   }

   public ReportSubmittedDismissClickListener(ReportSubmittedActivityWithBottomSheetBehaviour activity) {
      this.activity = activity;
   }
}
