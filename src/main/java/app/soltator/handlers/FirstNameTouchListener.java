package app.soltator.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.NewProfileBaseActivity;

/** A touch on the first name shows its clear button when it holds text; the field still gets the touch. */
public class FirstNameTouchListener implements View.OnTouchListener {
    public final NewProfileBaseActivity activity;

    public FirstNameTouchListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.clearFirstNameButton.setVisibility(activity.firstNameField.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
        return false;
    }
}
