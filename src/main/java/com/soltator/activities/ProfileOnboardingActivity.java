/*
 * Shows an onboarding pager whose pages come from OnboardingPagerAdapter for the onboarding type
 * given in the launch extras, starting at the requested page. Each page that becomes current, the
 * first one included, has an OnboardingPageRunnable run on a background thread. Without extras the
 * activity closes at once.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.activity.handlers.CloseClickListener;
import app.activity.handlers.OnboardingPageRunnable;
import app.ui.OnboardingPagerAdapter;
import app.ui.onboarding.FreshInstallFlag;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import soltator.web.app.R;

public class ProfileOnboardingActivity extends BaseActivity {
    public static final int DEFAULT_PAGE = 0x00000000;
    public CirclePageIndicator pageIndicator;

    public ViewPager viewPager;

    public OnboardingPagerAdapter onboardingAdapter;

    public FreshInstallFlag.OnboardingType onboardingType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_profile_onboarding);

        final Bundle extras = this.getIntent()
                .getExtras();
        if (extras != null) {
            // If the key is missing, this falls back to DEFAULT_PAGE, the first page.
            final int initialPage = extras.getInt("initial page", DEFAULT_PAGE);
            onboardingType = (FreshInstallFlag.OnboardingType) extras.getSerializable("onboarding type");

            // Init components
            viewPager = this.findViewById(R.id.view_pager);
            pageIndicator = this.findViewById(R.id.indicator);

            // Pager adapter
            onboardingAdapter = new OnboardingPagerAdapter(this.getSupportFragmentManager(), onboardingType);

            viewPager.setAdapter(this.onboardingAdapter);

            pageIndicator.setViewPager(viewPager);

            // This jump happens before the listener is added, so it never reaches onPageSelected;
            // the runnable for the starting page is therefore started explicitly below.
            viewPager.setCurrentItem(initialPage);

            // Add listener
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Each selection gets a fresh single-thread executor. shutdown lets the
                    // submitted runnable finish and then lets the thread end, so no executor is
                    // kept between selections.
                    final ExecutorService pageExecutor = Executors.newSingleThreadExecutor();
                    pageExecutor.execute(new OnboardingPageRunnable(ProfileOnboardingActivity.this, position));
                    pageExecutor.shutdown();
                }

                @Override
                public void onPageScrollStateChanged(final int state) {

                }
            });

            final ExecutorService startExecutor = Executors.newSingleThreadExecutor();
            startExecutor.execute(new OnboardingPageRunnable(this, initialPage));
            startExecutor.shutdown();

            // Close button
            final View closeButton = this.findViewById(R.id.close);
            closeButton.setOnClickListener(new CloseClickListener(this));
        } else {
            this.supportFinishAfterTransition();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the current page under the same key that onCreate reads from the launch extras.
        outState.putInt("initial page", this.viewPager.getCurrentItem());
    }

}
