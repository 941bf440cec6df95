/*
 * Receives the result of a user-content report request and updates the report type sheet. Both
 * callbacks hide the progress bar first. A network failure shows a generic try-again snackbar. A
 * successful reply replaces this sheet with the submitted screen. An error reply shows the
 * server's message when one can be parsed.
 */
package app.market.listeners;

import android.content.Intent;
import android.view.View;

import app.checkout.util.CheckoutUtils;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.marketsection.activities.UGCReportTypeWithBottomSheetBehaviour;

public class ReportUgcCallback implements retrofit2.Callback<Void> {
   public final UGCReportTypeWithBottomSheetBehaviour ugcReportType;

   public ReportUgcCallback(UGCReportTypeWithBottomSheetBehaviour behaviour) {
      this.ugcReportType = behaviour;
   }

   @Override
   public void onFailure(retrofit2.Call<Void> call, Throwable error) {
      // Hidden before the snackbar so the spinner does not stay on screen behind the message.
      this.ugcReportType.progressBar.setVisibility(View.GONE);
      CheckoutUtils.showSnackbarMessage(this.ugcReportType, this.ugcReportType.getString(R.string.something_went_wrong_please_try_again_later));
   }

   @Override
   public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
      this.ugcReportType.progressBar.setVisibility(View.GONE);
      // When the response is successful, opens the "submitted" screen and finishes this one.
      if(response.isSuccessful()) {
         this.ugcReportType.startActivity(new Intent(this.ugcReportType, ReportSubmittedActivityWithBottomSheetBehaviour.class));
         this.ugcReportType.supportFinishAfterTransition();
      } else {
         ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
         String message;
         // Falls back to the generic oops text when the error body cannot be parsed into an
         // ErrorResponse, or when the parsed response has no error object.
         if(errorResponse != null && errorResponse.getError() != null) {
            message = errorResponse.getError().getMessage();
         } else {
            message = this.ugcReportType.getString(R.string.oops_error);
         }

         CheckoutUtils.showSnackbarMessage(this.ugcReportType, message);
      }

   }
}
