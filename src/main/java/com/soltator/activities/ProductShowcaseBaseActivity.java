/*
 * Runs a swipeable product showcase that ends in sign-up choices, and sends the user on to account
 * creation, guest (unregistered) use or the main screen. onCreate wires the pager, its indicator
 * and the bottom buttons, and registers with EventBus so login events reach the onEventMainThread
 * handlers; onDestroy unregisters. PageChangeListener records each page once through
 * trackPageShown and shows the bottom button layout only on the fifth page. The adapter's
 * callbacks start email sign-up or guest creation, and onActivityResult closes the showcase once a
 * started flow reports RESULT_OK.
 */
package com.soltator.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.account.flow.UnregisteredUserRunnable;
import app.activity.handlers.HaveAccountClickListener;
import app.activity.handlers.TryUsOutClickListener;
import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
import app.quadalio.util.SettingsKeys;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.CoreApplication;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Displays the product showcase pages.
 */
@SuppressLint("Registered")
public class ProductShowcaseBaseActivity extends BaseFragmentActivity implements ProductShowcaseAdapter.OnShowcaseActionListener {
    /**
     * TAG for logging
     * */
    public static final String TAG = ProductShowcaseBaseActivity.class.getSimpleName();

    /**
     * Pager for displaying pages of product
     * */
    public ViewPager viewPager;
    /**
     * Page indicator for pager
     * */
    public CirclePageIndicator pageIndicator;
    /**
     * Bottom layout containing the buttons sections
     * */
    public View bottomLayout;
    /**
     * Progress bar shown while the unregistered user is created
     * */
    public View progressBar;
    /**
     * Textview for other option : sign in for existing users
     * */
    public TextView haveAccountText;
    /**
     * Textview for other option: signup with trial for guest users
     * */
    public TextView tryUsOutText;
    /**
     * Map <page_number, is_tracked >
     * **/
    public HashMap<Integer, Boolean> pageShown = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.product_showcase);

        viewPager = (ViewPager) findViewById(R.id.viewFlipperproductshowcase);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        bottomLayout = findViewById(R.id.bottom_layout);

        // Lets the layout draw behind the status bar, which is made transparent on the next line,
        // so the background image fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        findViewById(R.id.root_container).setBackgroundResource(R.drawable.wine_shelf_background);

        pageIndicator.setFillColor(getColor(R.color.ruby_bold));
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setPageColor(getColor(R.color.glass_backdrop));

        // Handed to the adapter; if the extra is absent it reads as false.
        boolean try_us_out = getIntent().getBooleanExtra("try_us_out", false);

        ProductShowcaseAdapter adapter = new ProductShowcaseAdapter(getSupportFragmentManager(), try_us_out, this);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Page 1 is recorded here directly because the pager opens on it without a page change,
        // and the listener is only told about later selections.
        trackPageShown(1);

        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);

        //Progress bar
        progressBar = findViewById(R.id.progressBar);
        // Stays hidden until skipRegistration starts creating a guest user.
        progressBar.setVisibility(View.GONE);

        //Preferences
        CoreApplication.App.getPreferences();

        tryUsOutText = (TextView) findViewById(R.id.txtTryUsOut);
        haveAccountText = (TextView) findViewById(R.id.txtIHaveAnAccount);

        tryUsOutText.setOnClickListener(new TryUsOutClickListener(this));
        haveAccountText.setOnClickListener(new HaveAccountClickListener(this));
    }

    /**
     * A failed email login only hides the progress bar, so the showcase stays open and the user
     * can pick another option.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EmailLoginErrorEvent eventArgs) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A successful email login is passed on as type 7, which maps to LoginType.NONE for analytics
     * and opens MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EmailLoginSuccessEvent eventArgs) {
        handleAuthResult(7);
    }

    /**
     * Records the login type for analytics, then acts on it: 2 (Facebook) tracks a sign-in and
     * runs the social-login settings step, 3 (Google) runs only that step, and 7 launches
     * MainActivity and finishes with RESULT_OK. Any other value, including 1, only sets the
     * analytics type.
     */
    public void handleAuthResult(int loginType) {

        // tracking
        AnalyticsEvents.LoginType loginTypeValue;

        switch (loginType) {
            case 1:
                loginTypeValue = AnalyticsEvents.LoginType.EMAIL;
                break;
            case 2:
                loginTypeValue = AnalyticsEvents.LoginType.FACEBOOK;
                break;
            case 3:
                loginTypeValue = AnalyticsEvents.LoginType.GOOGLE;
                break;
            default:
                loginTypeValue = AnalyticsEvents.LoginType.NONE;
                break;
        }

        AnalyticsEvents.setLoginType(loginTypeValue);

        if (loginType == 2) {
            trackFacebookSignIn(0);

            SettingsKeys.onSocialLogin(this);
        } else if (loginType == 3) {
            SettingsKeys.onSocialLogin(this);
        } else if (loginType == 7) {
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and drops the
            // activities above it, rather than stacking a new instance.
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Lets a caller that started the showcase for a result see it as a success.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sends the show event at most once per page number for this activity instance; pageShown
     * holds the pages already sent, and a missing entry counts as not sent. Tracking failures are
     * logged and swallowed so paging carries on.
     */
    public final void trackPageShown(int page) {
        try {
            Boolean b = pageShown.get(page);
            if (b == null || !b) {
                CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.PRODUCT_SHOWCASE_SCREEN_SHOW, "Page Number", page);
                pageShown.put(page, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : ", e);
        }
    }

    @Override
    public void onSkipped() {

    }

    @Override
    public void onUserLoaded(JSONObject user, boolean b) {

    }

    @Override
    public void onError() {

    }

    /**
     * Opens CreateNewAccountActivity with request code 11 only when the network is available,
     * otherwise shows a toast; signUpWithEmail below does exactly the same.
     */
    @Override
    public void startEmailSignUp() {
        if (CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.START_SCREEN_BUTTON_SIGN_UP_WITH_EMAIL);
            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.NEVER_FORGET_ANOTHER_WINE_SECOND_CHANCE_BUTTON_GET_FREE_AC);

            Intent i = new Intent(ProductShowcaseBaseActivity.this, CreateNewAccountActivity.class);
            i.putExtra("with_animation", true);
            i.putExtra("from", TAG);
            // Request code 11 is handled in onActivityResult, which finishes this activity on
            // RESULT_OK.
            startActivityForResult(i, 11);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void signUpWithEmail() {
        if (CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.START_SCREEN_BUTTON_SIGN_UP_WITH_EMAIL);
            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.NEVER_FORGET_ANOTHER_WINE_SECOND_CHANCE_BUTTON_GET_FREE_AC);

            Intent i = new Intent(ProductShowcaseBaseActivity.this, CreateNewAccountActivity.class);
            i.putExtra("with_animation", true);
            i.putExtra("from", TAG);
            startActivityForResult(i, 11);
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Kicks off the thread creating the unregistered user.
     */
    @Override
    public void skipRegistration() {
        // With no network the bar is kept hidden and only a toast is shown.
        if (CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.WHY_NOT_REGISTER_BUTTON_SKIP);

            // Setting alpha to 0 before making the bar visible lets it fade in.
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f);

            // The runnable works off the main thread; in this activity the bar is hidden again
            // only when an EmailLoginErrorEvent arrives.
            new Thread(new UnregisteredUserRunnable()).start();
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void next() {
        // Moves one page forward with animation; ViewPager clamps the index at the last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 11 all finish the showcase on RESULT_OK; any other result or code
        // leaves it open.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Sends the Facebook button event with "signup" when i is 1 and "signin" for any other value;
     * handleAuthResult passes 0, so that path records a sign-in.
     */
    public void trackFacebookSignIn(int i) {

        if (i == 1) {
            try {
                CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK, "signup", true);
            } catch (Exception e) {
                Log.e(TAG, "Exception : ", e);
            }
        } else {
            try {
                CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK, "signin", true);
            } catch (Exception e) {
                Log.e(TAG, "Exception : ", e);
            }
        }
    }

    /**
     * Tracks page views and shows the bottom buttons on the last page.
     */
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * Makes the registration screen event go out once per listener, and onCreate creates one
         * listener per activity.
         */
        public boolean registrationTracked;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 4 is the fifth page. It is the only page that shows the bottom buttons, and
            // it is not counted by trackPageShown.
            if (position == 4) {
                if (!registrationTracked) {
                    CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.START_SCREEN_SCREEN_SHOW, "Purpose", "Registration");
                    registrationTracked = true;
                }

                // Fades in from GONE or from a fade-out that is still running. Alpha may still be
                // below 1 from an earlier fade-out, so it is animated back to 1.
                if (bottomLayout.getVisibility() == View.GONE || bottomLayout.getAlpha() < 1) {
                    // Cancelling first stops a running fade-out, and the visibility is set to
                    // VISIBLE only after the cancel. setListener then replaces the fade-out's GONE
                    // listener, so the layout stays shown after this fade-in.
                    bottomLayout.animate().cancel();
                    bottomLayout.setVisibility(View.VISIBLE);
                    ViewPropertyAnimator pa = bottomLayout.animate().alpha(1);
                    pa.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // The text options respond only on this page; every other page disables them.
                haveAccountText.setEnabled(true);
                tryUsOutText.setEnabled(true);

            } else {
                // Positions are 0-based but tracked page numbers start at 1, so position 0 is page
                // 1 and position 3 is page 4.
                trackPageShown(position + 1);

                // Fades out only a visible layout; when the fade ends the layout becomes GONE, so
                // it takes no space and gets no touches.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    ViewPropertyAnimator pa = bottomLayout.animate().alpha(0);
                    pa.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    });
                }

                haveAccountText.setEnabled(false);
                tryUsOutText.setEnabled(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Reset the per-page preference flags
        for (int i = 0; i < 4; i++) {
            // Clears the preference flags stored under the keys "0" to "3" when the user leaves
            // with back.
            CoreApplication.App.getPreferences().edit().putBoolean(String.valueOf(i), false).apply();
        }

        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
