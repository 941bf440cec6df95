package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.market.listeners.OptionalFeedbackSubmitClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.R;

/**
 * Bottom sheet with one feedback field. Submitting is handled by
 * OptionalFeedbackSubmitClickListener.
 */
public class OptionalFeedbackActivityWithBottomSheetBehaviour extends BaseActivity {

    public EditText feedbackInput;
    public View doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_feedback_with_bottom_sheet_behaviour);
        // Modify the activity's statusbar color
        getWindow().setStatusBarColor(getBaseContext().getColor(android.R.color.transparent));
        // Swiping the sheet away hides it, and hiding finishes the activity so the transparent
        // window does not linger.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findViewById(R.id.container));
        BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // finish activity if bottom sheet gets dismissed
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);

        feedbackInput = findViewById(R.id.feedback);
        // Focus goes to the field straight away so the user can type without tapping it first.
        feedbackInput.requestFocus();

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new OptionalFeedbackSubmitClickListener(this));
    }
}
