package app.activity.handlers;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.ProductShowcaseBaseActivity;
import com.soltator.activities.SignInActivity;

/** "I have an account": the sign-in screen; signed in (request 2) closes the showcase. */
public class HaveAccountClickListener implements View.OnClickListener {
    public final ProductShowcaseBaseActivity activity;

    public HaveAccountClickListener(ProductShowcaseBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), 2);
    }
}
