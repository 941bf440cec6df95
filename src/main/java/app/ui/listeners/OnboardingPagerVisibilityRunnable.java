package app.ui.listeners;

import com.soltator.fragments.ProfileOnboardingPagerFragment;

/**
 * Shows either the placeholder or the pager, never both.
 */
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
        // 8 is View.GONE and 0 is View.VISIBLE, so the two views always take opposite states.
        pagerFragment.placeholderView.setVisibility(showPager ? 8 : 0);
        pagerFragment.pagerView.setVisibility(showPager ? 0 : 8);
    }
}
