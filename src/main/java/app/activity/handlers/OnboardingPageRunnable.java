/*
 * Decides, for one onboarding page, whether its pager shows. It reads the state of the page's task
 * through FreshInstallFlag and stores the inverse on the page. If the page's view already exists,
 * it posts the visibility change to the main thread.
 */
package app.activity.handlers;

import app.ui.listeners.OnboardingPagerVisibilityRunnable;
import app.ui.onboarding.FreshInstallFlag;

import com.soltator.activities.ProfileOnboardingActivity;
import com.soltator.fragments.ProfileOnboardingPagerFragment;

/** Checks, off the main thread, whether the page's task is done: a done task's page shows its placeholder. */
public final class OnboardingPageRunnable implements Runnable {
    public final ProfileOnboardingActivity activity;
    public final int position;

    public OnboardingPageRunnable(ProfileOnboardingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ProfileOnboardingPagerFragment page = activity.onboardingAdapter.pages.get(position);
        // position has to be a valid index into both pages and tasks, because the two lists are
        // read at the same index.
        boolean showPager = !FreshInstallFlag.stateOf(activity.onboardingAdapter.tasks.get(position));
        page.showPager = showPager;
        // When the page has no view yet, only the flag is stored and nothing is posted.
        if (page.pagerView != null) {
            activity.runOnUiThread(new OnboardingPagerVisibilityRunnable(page, showPager));
        }
    }
}
