/*
 * On any touch of its view, hides the verify screen's error message, and shows the clear button
 * only when the trimmed input is non-empty.
 */
package app.activity.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountTouchListener implements View.OnTouchListener {

    public final VerifyAccountActivity activity;

    public VerifyAccountTouchListener(VerifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        activity.errorView.setVisibility(View.GONE);
        if (activity.inputField.getText().toString().trim().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
