/*
 * Forwards a tap on the create-account slide to the static listener held by
 * ProductShowcaseAdapter. The class holds no state, so one shared INSTANCE is exposed.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class CreateAccountSlideClick implements View.OnClickListener {

    public static final CreateAccountSlideClick INSTANCE = new CreateAccountSlideClick();

    @Override
    public final void onClick(View view) {
        ProductShowcaseAdapter.listener.onCreateAccountClicked();
    }
}
