/*
 * Switches between the onboarding pager and its placeholder. With showPager true the pager is
 * shown and the placeholder hidden; with false it is the reverse. Both views must already exist on
 * the fragment, since run reads them directly.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.ProfileOnboardingPagerFragment;

public final class OnboardingPagerVisibilityRunnable implements Runnable {
    public final ProfileOnboardingPagerFragment pagerFragment;
    public final boolean showPager;

    public OnboardingPagerVisibilityRunnable(final ProfileOnboardingPagerFragment profileOnboardingPagerFragment, final boolean showPager) {
        this.pagerFragment = profileOnboardingPagerFragment;
        this.showPager = showPager;
    }

    @Override
    public final void run() {
        final ProfileOnboardingPagerFragment pagerFragment = this.pagerFragment;
        final boolean showPager = this.showPager;
        // The two views always take opposite states.
        pagerFragment.placeholderView.setVisibility(showPager ? View.GONE : View.VISIBLE);
        pagerFragment.pagerView.setVisibility(showPager ? View.VISIBLE : View.GONE);
    }
}
