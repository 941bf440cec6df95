/*
 * Robolectric test of the profile onboarding pager in level-up mode, opened at page 2. It checks
 * the page count, the start page and its title, that page 0 shows its placeholder and hides its
 * pager, that close finishes the screen, and that a launch without extras finishes at once.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.account.flow.Waits;
import app.ui.onboarding.FreshInstallFlag.OnboardingType;

import com.soltator.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileOnboardingActivityTest {

    @Test
    public void theLevelsPagesOpenAtTheStartPageShowDoneTasksAndClose() throws Exception {
        // Written before the screen is built, so its pages can read the flag when they are
        // created.
        CoreApplication.instance.getPreferences().edit().putBoolean("WINE_LIST_SCANNER_USED", true).commit();
        ProfileOnboardingActivity activity = Robolectric.buildActivity(ProfileOnboardingActivity.class, new Intent()
                .putExtra("onboarding type", OnboardingType.LEVEL_UP).putExtra("initial page", 2)).setup().get();
        assertEquals(4, activity.onboardingAdapter.getCount());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("Follow a friend", ((TextView) activity.onboardingAdapter.pages.get(2).getView().findViewById(R.id.title)).getText().toString());
        activity.viewPager.setCurrentItem(0);
        // The placeholder is shown only after the page change, so the test waits instead of
        // checking at once.
        Waits.waitFor(() -> activity.onboardingAdapter.pages.get(0).placeholderView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.onboardingAdapter.pages.get(0).pagerView.getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        // without its extras the screen closes
        assertTrue(Robolectric.buildActivity(ProfileOnboardingActivity.class).setup().get().isFinishing());
    }
}
