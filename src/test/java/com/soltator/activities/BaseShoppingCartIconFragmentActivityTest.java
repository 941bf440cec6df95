/*
 * Checks that a click on the toolbar's cart view hides the cart badge and starts the shopping cart
 * screen.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import soltator.web.app.R;

@RunWith(RobolectricTestRunner.class)
public class BaseShoppingCartIconFragmentActivityTest {

    @Test
    public void theCartIconHidesItsBadgeAndOpensTheShoppingCart() {
        BaseShoppingCartIconFragmentActivity activity = Robolectric.buildActivity(BaseShoppingCartIconFragmentActivity.class).setup().visible().get();
        // Rebuilding the options menu and idling the looper makes sure the toolbar cart view
        // exists before it is looked up.
        activity.invalidateOptionsMenu();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View badge = activity.toolbarView.findViewById(R.id.badge);
        // The badge is forced visible first, so that the click hiding it can be observed.
        badge.setVisibility(View.VISIBLE);

        activity.toolbarView.performClick();

        assertEquals(View.GONE, badge.getVisibility());
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soltator.marketsection.activities.ShoppingCartActivity", opened.getComponent().getClassName());
    }
}
