/*
 * Returns the typed feedback to the calling screen. The input text, with leading and trailing
 * whitespace trimmed, goes in "OPTIONAL_FEEDBACK_TEXT" with RESULT_OK.
 */
package app.market.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.marketsection.activities.OptionalFeedbackActivityWithBottomSheetBehaviour;

public final class OptionalFeedbackSubmitClickListener implements View.OnClickListener {
   public final OptionalFeedbackActivityWithBottomSheetBehaviour activity;

   @Override
   public final void onClick(View view) {
      OptionalFeedbackActivityWithBottomSheetBehaviour feedbackActivity = this.activity;
      Intent intent = new Intent();
      // An empty box still returns RESULT_OK, carrying an empty string.
      intent.putExtra("OPTIONAL_FEEDBACK_TEXT", feedbackActivity.feedbackInput.getText().toString().trim());
      this.activity.setResult(Activity.RESULT_OK, intent);
      // setResult has to come before finishing, or the caller does not receive the result.
      this.activity.supportFinishAfterTransition();
   }

   public OptionalFeedbackSubmitClickListener(OptionalFeedbackActivityWithBottomSheetBehaviour activity) {
      this.activity = activity;
   }
}
