package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import app.activity.handlers.WhyNotRegisterCreateAccountClick;
import app.activity.handlers.WhyNotRegisterScrollRunnable;

import soltator.web.app.R;

/**
 * "Why not register?": the screen scrolls down to its buttons; the e-mail one opens the sign-up
 * (request 1), and a sign-up that went through closes this screen too.
 */
public class WhyNotRegisterBaseActivity extends BaseFragmentActivity {
    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.why_not_register_screen);
        scrollView = findViewById(R.id.why_not_register_scroll);
        scrollView.post(new WhyNotRegisterScrollRunnable(this));
        findViewById(R.id.emailRegistration_Layout).setOnClickListener(new WhyNotRegisterCreateAccountClick(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
