package app.soltator.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.NewProfileBaseActivity;

/** A touch on the last name shows its clear button when it holds text; the field still gets the touch. */
public class LastNameTouchListener implements View.OnTouchListener {
    public final NewProfileBaseActivity activity;

    public LastNameTouchListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.clearLastNameButton.setVisibility(activity.lastNameField.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
        return false;
    }
}
