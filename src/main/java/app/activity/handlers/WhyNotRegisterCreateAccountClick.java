/*
 * Opens account creation from the why-not-register screen, asking for a result with request code 1
 * and sliding the new screen in from the right.
 */
package app.activity.handlers;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.WhyNotRegisterActivity;
import com.soltator.activities.WhyNotRegisterBaseActivity;

import soltator.web.app.R;

public final class WhyNotRegisterCreateAccountClick implements View.OnClickListener {

    public final WhyNotRegisterBaseActivity activity;

    public WhyNotRegisterCreateAccountClick(WhyNotRegisterBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CreateNewAccountActivity.class);
        // The from extra is always the WhyNotRegisterActivity simple name, whichever
        // WhyNotRegisterBaseActivity subclass is held.
        intent.putExtra("from", WhyNotRegisterActivity.class.getSimpleName());
        intent.putExtra("with_animation", true);
        activity.startActivityForResult(intent, 1);
        // overridePendingTransition is called right after starting the activity, so the custom
        // animations replace the default ones.
        activity.overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }
}
