/*
 * Shows the user's taste preferences in one ViewPager2 whose adapter is picked by three chips,
 * while four radio buttons and a moving spinner mirror the current page. onCreate binds the views,
 * builds and reloads all three TasteTabAdapter instances, shows the primary one, and registers a
 * page callback that recolours the screen through highlightTab and shows or hides the add button
 * by tab type. The static isFirstLoad flag and CheckoutUtils.isSyncRequired decide whether the
 * final setup runs in onCreate or waits for the first ProfileUpdateEvent. EventBus delivers that
 * event only between onStart and onStop. refreshPrimaryAdapter runs on resume, on request code 10
 * and during setup, and reloads only while the styles chip is checked.
 */
package com.soltator.marketsection.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.sync.UserChangeListener;
import app.quadalio.sync.events.ProfileUpdateEvent;
import app.quadalio.taste.ListenerSet;
import app.quadalio.taste.adapters.PrimaryTasteTabAdapter;
import app.quadalio.taste.adapters.SecondaryTasteTabAdapter;
import app.quadalio.taste.adapters.TasteTabAdapter;
import app.quadalio.taste.adapters.TertiaryTasteTabAdapter;
import app.quadalio.taste.listeners.UserPreferenceAchievementsClickListener;
import app.quadalio.taste.listeners.UserPreferenceAppBarListener;
import app.quadalio.taste.listeners.UserPreferenceChipCheckedListener;
import app.quadalio.taste.listeners.UserPreferenceColorAnimatorListener;
import app.quadalio.taste.listeners.UserPreferenceDefaultRunnable;
import app.quadalio.taste.listeners.UserPreferenceDislikeClickListener;
import app.quadalio.taste.listeners.UserPreferenceGrapesClickListener;
import app.market.listeners.UserPreferenceLikeTabClickListener;
import app.quadalio.taste.listeners.UserPreferenceRefreshRunnable;
import app.quadalio.taste.listeners.UserPreferenceRegionsClickListener;
import app.quadalio.taste.listeners.UserPreferenceScrollRunnable;
import app.quadalio.taste.listeners.UserPreferenceShrinkRunnable;
import app.market.listeners.UserPreferenceStartRunnable;
import app.market.listeners.UserPreferenceStyleSearchClickListener;
import app.market.listeners.UserPreferenceStylesClickListener;
import app.quadalio.taste.listeners.UserPreferenceSubHeaderClickListener;
import app.quadalio.taste.listeners.UserPreferenceTriedClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.marketsection.R;
import com.soltator.models.ColorSet;
import com.soltator.views.InactiveCircleAnimationView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.StardustTextureView;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPreferenceActivity extends BaseActivity {
    public static final String logTag = UserPreferenceActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance in the process. The first ProfileUpdateEvent sets
     * it to false, and from then on onCreate runs the setup itself.
     */
    public static boolean isFirstLoad = true;
    public RadioButton achievementsRadio;
    public AppBarLayout appBar;
    public StardustTextureView mainStardust;
    public TextView headerText;
    public InactiveCircleAnimationView inactiveSpinner;
    public TextView loadingMessage;
    public SpannableTextView subHeader;
    public StardustTextureView toolbarStardust;
    public Chip stylesChip;
    public Chip grapesChip;
    public Chip regionsChip;
    public ExtendedFloatingActionButton fabAdd;
    public ChipGroup chipGroup;
    public RadioButton triedRadio;
    public RadioButton likeRadio;
    public RadioButton dislikeRadio;
    public ViewGroup radioGroup;
    public TasteTabAdapter secondaryAdapter;
    public TasteTabAdapter tertiaryAdapter;
    public TasteTabAdapter primaryAdapter;
    /**
     * Read from the "fragment_type" extra. onCreate checks only whether it is null, to decide
     * whether to set the starting page.
     */
    public TasteTabAdapter.TabType fragmentType;
    /**
     * Read from the "object_type" extra. During setup GRAPE and REGION click the matching chip,
     * and any other non-null value posts a UserPreferenceScrollRunnable.
     */
    public ObjectTypeId objectType;
    public ViewPager2 viewPager;
    public ImageView profileImage;
    /**
     * Kept between calls so highlightTab can end a running fade before starting the next one.
     */
    public ValueAnimator colorAnimator;
    /**
     * Cancelled by the first interaction while the spinner is visible, and in onDestroy. Once
     * cancelled, a java.util.Timer accepts no new tasks.
     */
    public final Timer timer = new Timer();
    public final ListenerSet listenerSetOne = new ListenerSet();
    public final ListenerSet listenerSetTwo = new ListenerSet();
    public final ListenerSet listenerSetThree = new ListenerSet();

    /**
     * Static, and works on the activity it is given. It moves and tints the spinner, fades the app
     * bar to colorSet.bright over 250 ms, then checks only the given radio and unchecks the other
     * radios in radioGroup. Children that are not RadioButtons are left as they are.
     */
    public static void highlightTab(UserPreferenceActivity userPreferenceActivity, RadioButton radioButton, ColorSet colorSet) {
        userPreferenceActivity.inactiveSpinner.moveTo(radioButton);
        userPreferenceActivity.inactiveSpinner.setForegroundTintList(userPreferenceActivity.getColorStateList(colorSet.bold));
        // Start colour for the fade: the app bar's current colour when its background is a plain
        // ColorDrawable, otherwise the glass_backdrop resource colour.
        int pageIndicatorColor = userPreferenceActivity.appBar.getBackground() instanceof ColorDrawable ? ((ColorDrawable) userPreferenceActivity.appBar.getBackground()).getColor() : userPreferenceActivity.getBaseContext().getColor(R.color.glass_backdrop);
        ValueAnimator valueAnimator = userPreferenceActivity.colorAnimator;
        // end() jumps the old animator to its final value and stops it, so two animators never
        // drive the app bar at once. The start colour was already read on the line above.
        if (valueAnimator != null) {
            valueAnimator.end();
        }
        // Fade the app bar from its current colour to the tab's colour.
        userPreferenceActivity.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(pageIndicatorColor), Integer.valueOf(userPreferenceActivity.getBaseContext().getColor(colorSet.bright)));
        userPreferenceActivity.colorAnimator.addUpdateListener(new UserPreferenceColorAnimatorListener(userPreferenceActivity));
        userPreferenceActivity.colorAnimator.setDuration(250L);
        userPreferenceActivity.colorAnimator.start();
        for (int i = 0; i < userPreferenceActivity.radioGroup.getChildCount(); i++) {
            View childAt = userPreferenceActivity.radioGroup.getChildAt(i);
            if (childAt instanceof RadioButton) {
                // Compares references, so radioButton must be one of radioGroup's own children or
                // every radio ends up unchecked.
                if (childAt != radioButton) {
                    ((RadioButton) childAt).setChecked(false);
                    // Unselected radios get the light_70 shade of the same colour set, so all four
                    // radios always share one palette.
                    ColorStateList colorStateList = userPreferenceActivity.getColorStateList(colorSet.light_70);
                    if (childAt != null) {
                        childAt.setForegroundTintList(colorStateList);
                    }
                    // The header and subheader are recoloured inside the loop, once for each
                    // unselected radio. With no other RadioButton in the group they keep their old
                    // colour.
                    userPreferenceActivity.headerText.setTextColor(userPreferenceActivity.getColorStateList(colorSet.bold));
                    View header = userPreferenceActivity.headerText;
                    ColorStateList headerTint = userPreferenceActivity.getColorStateList(colorSet.bold);
                    if (header != null) {
                        header.setForegroundTintList(headerTint);
                    }
                    userPreferenceActivity.subHeader.setTextColor(userPreferenceActivity.getColorStateList(colorSet.bold));
                } else {
                    if (childAt != null) {
                        // Clearing the foreground tint shows the selected radio's own drawable
                        // without the light_70 overlay given to the others.
                        childAt.setForegroundTintList(null);
                    }
                    ((RadioButton) childAt).setChecked(true);
                }
            }
        }
    }

    /**
     * Synchronized on the activity, the same lock as refreshPrimaryAdapter, so an adapter swap and
     * a primary reload never interleave. Setting a new adapter rebuilds the pages, so the starting
     * item is chosen after it.
     */
    public final synchronized void applyAdapter(TasteTabAdapter tasteTabAdapter) {
        this.viewPager.setAdapter(tasteTabAdapter);
        // The achievements button shows only for the primary adapter, and only when it has
        // achievements.
        this.achievementsRadio.setVisibility(((tasteTabAdapter instanceof PrimaryTasteTabAdapter) && PrimaryTasteTabAdapter.hasAchievements()) ? View.VISIBLE : View.GONE);
        // Adapters with four tabs open on the second one.
        int i = tasteTabAdapter.getItemCount() == 4 ? 1 : 0;
        this.viewPager.setCurrentItem(i);
        // Expands the app bar with animation so the header of the newly chosen tab is visible.
        this.appBar.setExpanded(true, true);
    }

    /**
     * Chips are enabled here only during setup, whether it runs from onCreate or after a sync.
     */
    public final void enableChips() {
        this.stylesChip.setEnabled(true);
        this.regionsChip.setEnabled(true);
        this.grapesChip.setEnabled(true);
    }

    /**
     * Maps a chip id to its tracking label. Any other id, including View.NO_ID (-1) that ChipGroup
     * returns when no chip is checked, gives "".
     */
    public final String titleForTab(int i) {
        return R.id.styles == i ? "Styles" : R.id.grapes == i ? "Grapes" : R.id.regions == i ? "Regions" : "";
    }

    /**
     * Shrinks the main stardust view, moves the toolbar stardust over the first chip in chipGroup,
     * and one second later posts UserPreferenceShrinkRunnable on that view.
     */
    public void shrinkToToolbar() {
        this.mainStardust.shrink();
        this.toolbarStardust.moveTo(this.chipGroup.getChildAt(0));
        this.toolbarStardust.postDelayed(new UserPreferenceShrinkRunnable(this), 1000L);
    }

    /**
     * Applies one factor to both axes of the four radios and the spinner. For example, 1.0 gives
     * natural size and 0.5 gives half size.
     */
    public final void scaleViews(float f) {
        this.achievementsRadio.setScaleX(f);
        this.achievementsRadio.setScaleY(f);
        this.triedRadio.setScaleX(f);
        this.triedRadio.setScaleY(f);
        this.likeRadio.setScaleX(f);
        this.likeRadio.setScaleY(f);
        this.dislikeRadio.setScaleX(f);
        this.dislikeRadio.setScaleY(f);
        this.inactiveSpinner.setScaleX(f);
        this.inactiveSpinner.setScaleY(f);
    }

    /**
     * Does nothing unless the styles chip is checked. In that case it shows or hides the
     * achievements radio again before reloading, since achievements may have appeared or gone.
     */
    public final synchronized void refreshPrimaryAdapter() {
        if (this.stylesChip.isChecked()) {
            this.achievementsRadio.setVisibility(PrimaryTasteTabAdapter.hasAchievements() ? View.VISIBLE : View.GONE);
            this.primaryAdapter.reload();
        }
    }

    /**
     * The array holds alternating key/value pairs: tab label, then subtab tracking name. The
     * pager's adapter must already be set, because it is cast and asked for the current item's
     * name.
     */
    public final void logTabShown(int i) {
        Serializable[] serializableArr = new Serializable[4];
        serializableArr[0] = "Tab";
        serializableArr[1] = titleForTab(i);
        serializableArr[2] = "Subtab";
        serializableArr[3] = ((TasteTabAdapter) this.viewPager.getAdapter()).getTrackingName(this.viewPager.getCurrentItem());
        CoreApplication.tracker.track(AnalyticsEvents.TrackingEvent.PROFILE_TASTE_SHOW, serializableArr);
    }

    public final void logTabSwitch(int i) {
        // Same key/value layout, with the tapped chip's label as the last value.
        CoreApplication.tracker.track(AnalyticsEvents.TrackingEvent.PROFILE_TASTE_ACTION, new Serializable[]{"Action", "Switch tab", "Tapped tab", titleForTab(i)});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 triggers the reload, whatever the result code. Every result is
        // still passed to super afterwards.
        if (requestCode == 10) {
            refreshPrimaryAdapter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_upp_part3);
        this.viewPager = (ViewPager2) findViewById(R.id.pager);
        this.radioGroup = (ViewGroup) findViewById(R.id.radio_group);
        this.inactiveSpinner = (InactiveCircleAnimationView) findViewById(R.id.inactive_spinner);
        this.achievementsRadio = (RadioButton) findViewById(R.id.achievements);
        this.triedRadio = (RadioButton) findViewById(R.id.tried);
        this.likeRadio = (RadioButton) findViewById(R.id.like);
        this.dislikeRadio = (RadioButton) findViewById(R.id.dislike);
        this.appBar = (AppBarLayout) findViewById(R.id.app_bar);
        this.headerText = (TextView) findViewById(R.id.header);
        this.subHeader = (SpannableTextView) findViewById(R.id.sub_header);
        this.fabAdd = (ExtendedFloatingActionButton) findViewById(R.id.fab_add);
        this.profileImage = (ImageView) findViewById(R.id.profile_image);
        // Keeps up to two pages on each side of the current one alive. For example, from page 1 of
        // a four-page adapter, pages 0 to 3 all stay created.
        this.viewPager.setOffscreenPageLimit(2);
        // The radios start deactivated, and onUserInteraction activates all four together.
        this.achievementsRadio.setActivated(false);
        this.triedRadio.setActivated(false);
        this.likeRadio.setActivated(false);
        this.dislikeRadio.setActivated(false);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
            ViewUtils.setActionBarTypeface(this);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("object_type")) {
                this.objectType = (ObjectTypeId) extras.getSerializable("object_type");
            }
            if (extras.containsKey("fragment_type")) {
                this.fragmentType = (TasteTabAdapter.TabType) extras.getSerializable("fragment_type");
            }
        }
        Drawable placeholderImage = PicassoHelper.getUserPlaceholderImage();
        User user = MainApplication.getCurrentUser();
        // Each link in the chain is checked. Without a small square image the transition is never
        // postponed and the image view is not loaded here.
        if (user != null && user.getWineImage() != null && user.getWineImage().getVariation_small_square() != null) {
            // Hold the shared-element transition until the profile image has loaded.
            supportPostponeEnterTransition();
            RequestCreator requestCreator = Picasso.get().load(user.getWineImage().getVariation_small_square());
            requestCreator.transform(PicassoHelper.profileImageTransformation);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.transform(PicassoHelper.borderedProfileImageTransformation);
            requestCreator.placeholder(placeholderImage);
            // Both callbacks resume the postponed transition, so a failed load does not leave the
            // screen waiting.
            requestCreator.into(this.profileImage, new Callback() {
                @Override
                public void onError(Exception exc) {
                    UserPreferenceActivity.this.startPostponedEnterTransition();
                }

                @Override
                public void onSuccess() {
                    UserPreferenceActivity.this.startPostponedEnterTransition();
                }
            });
        }
        this.appBar.addOnOffsetChangedListener(new UserPreferenceAppBarListener(this));
        this.mainStardust = (StardustTextureView) findViewById(R.id.main_stardust);
        this.loadingMessage = (TextView) findViewById(R.id.loading_message);
        this.toolbarStardust = (StardustTextureView) findViewById(R.id.toolbar_stardust);
        this.chipGroup = (ChipGroup) findViewById(R.id.chip_group);
        MainApplication.dispatcher.add(new UserChangeListener(CoreApplication.getDatabase()));
        this.fabAdd.setOnClickListener(new UserPreferenceStyleSearchClickListener(this));
        // All three adapters are built and reloaded up front, so switching chips only swaps an
        // already filled adapter into the pager.
        this.primaryAdapter = new PrimaryTasteTabAdapter(this);
        this.secondaryAdapter = new SecondaryTasteTabAdapter(this);
        this.tertiaryAdapter = new TertiaryTasteTabAdapter(this);
        this.primaryAdapter.reload();
        this.secondaryAdapter.reload();
        this.tertiaryAdapter.reload();
        this.viewPager.setAdapter(this.primaryAdapter);
        // Runs on every page change, including the first one after an adapter is set.
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // The adapter is fetched again on every call because applyAdapter can swap it
                // between selections.
                TasteTabAdapter.TabType v = ((TasteTabAdapter) UserPreferenceActivity.this.viewPager.getAdapter()).getTabType(i);
                String r = ((TasteTabAdapter) UserPreferenceActivity.this.viewPager.getAdapter()).getTitle(v);
                String t = ((TasteTabAdapter) UserPreferenceActivity.this.viewPager.getAdapter()).getSubtitle(v);
                // Only a TRIED tab shows the chevron at the end of the subheader. Every other type
                // clears the end drawable.
                UserPreferenceActivity.this.subHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, TasteTabAdapter.TabType.TRIED.equals(v) ? UserPreferenceActivity.this.getResources().getDrawable(R.drawable.ic_circle_chevron) : null, null);
                UserPreferenceActivity.this.headerText.setText(r);
                UserPreferenceActivity.this.subHeader.setOnClickListener(new UserPreferenceSubHeaderClickListener(UserPreferenceActivity.this));
                UserPreferenceActivity.this.subHeader.setText(t);
                // Dispatch by tab-type ordinal: 0 selects achievements with GRAPEVINE, 1 tried
                // with GOLDEN, 2 like with CASH, 3 dislike with CORK. For example, ordinal 2
                // highlights likeRadio and shows the add button. Ordinals 0 and 1 hide the button,
                // and any ordinal above 3 changes nothing.
                int ordinal = ((TasteTabAdapter) UserPreferenceActivity.this.viewPager.getAdapter()).getTabType(i).ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                UserPreferenceActivity.highlightTab(UserPreferenceActivity.this, UserPreferenceActivity.this.dislikeRadio, ColorSet.CORK);
                                UserPreferenceActivity.this.inactiveSpinner.moveTo(UserPreferenceActivity.this.dislikeRadio);
                                UserPreferenceActivity.this.fabAdd.show();
                            }
                        } else {
                            UserPreferenceActivity.highlightTab(UserPreferenceActivity.this, UserPreferenceActivity.this.likeRadio, ColorSet.CASH);
                            UserPreferenceActivity.this.inactiveSpinner.moveTo(UserPreferenceActivity.this.likeRadio);
                            UserPreferenceActivity.this.fabAdd.show();
                        }
                    } else {
                        UserPreferenceActivity.highlightTab(UserPreferenceActivity.this, UserPreferenceActivity.this.triedRadio, ColorSet.GOLDEN);
                        UserPreferenceActivity.this.inactiveSpinner.moveTo(UserPreferenceActivity.this.triedRadio);
                        UserPreferenceActivity.this.fabAdd.hide();
                    }
                } else {
                    UserPreferenceActivity.highlightTab(UserPreferenceActivity.this, UserPreferenceActivity.this.achievementsRadio, ColorSet.GRAPEVINE);
                    UserPreferenceActivity.this.fabAdd.hide();
                }
                UserPreferenceActivity userPreferenceActivity = UserPreferenceActivity.this;
                // Logs the subtab switch, then the full tab and subtab view using the currently
                // checked chip.
                CoreApplication.tracker.track(AnalyticsEvents.TrackingEvent.PROFILE_TASTE_ACTION, new Serializable[]{"Action", "Switch subtab", "Tapped subtab", ((TasteTabAdapter) userPreferenceActivity.viewPager.getAdapter()).getTrackingName(userPreferenceActivity.viewPager.getCurrentItem())});
                userPreferenceActivity.logTabShown(userPreferenceActivity.chipGroup.getCheckedChipId());
            }
        });
        this.achievementsRadio.setOnClickListener(new UserPreferenceAchievementsClickListener(this));
        this.triedRadio.setOnClickListener(new UserPreferenceTriedClickListener(this));
        this.likeRadio.setOnClickListener(new UserPreferenceLikeTabClickListener(this));
        this.dislikeRadio.setOnClickListener(new UserPreferenceDislikeClickListener(this));
        this.stylesChip = (Chip) findViewById(R.id.styles);
        this.grapesChip = (Chip) findViewById(R.id.grapes);
        this.regionsChip = (Chip) findViewById(R.id.regions);
        this.stylesChip.setOnClickListener(new UserPreferenceStylesClickListener(this));
        this.regionsChip.setOnClickListener(new UserPreferenceRegionsClickListener(this));
        this.grapesChip.setOnClickListener(new UserPreferenceGrapesClickListener(this));
        this.chipGroup.setOnCheckedChangeListener(new UserPreferenceChipCheckedListener(this));
        // When a fragment type was passed, the pager starts on index 1 for a four-page adapter and
        // on 0 otherwise. The type's value is not used here.
        if (this.fragmentType != null && this.viewPager.getAdapter() != null) {
            this.viewPager.setCurrentItem(this.viewPager.getAdapter().getItemCount() == 4 ? 1 : 0);
        }
        // On the first load with a pending sync this setup is left to the event handler.
        if (!isFirstLoad || !CheckoutUtils.isSyncRequired()) {
            // Makes the pager fully visible.
            this.viewPager.setAlpha(1.0f);
            refreshPrimaryAdapter();
            this.mainStardust.setVisibility(View.GONE);
            this.loadingMessage.setVisibility(View.GONE);
            enableChips();
            if (this.objectType != null) {
                // GRAPE opens grapes and REGION opens regions through the chip's own click
                // listener. Anything else posts a scroll for after onCreate returns.
                switch (this.objectType) {
                    case GRAPE:
                        this.grapesChip.performClick();
                        break;
                    case REGION:
                        this.regionsChip.performClick();
                        break;
                    default:
                        // post defers the runnable until after onCreate returns and the current
                        // main-thread message ends.
                        this.viewPager.post(new UserPreferenceScrollRunnable(this));
                        break;
                }
            } else {
                // With no object type, the default runnable is posted instead, also after onCreate
                // returns.
                this.viewPager.post(new UserPreferenceDefaultRunnable(this));
            }
            // A factor of 1.0 is the value the first-load path would otherwise reach later.
            this.toolbarStardust.setShrinkFactor(1.0f);
            logTabShown(this.chipGroup.getCheckedChipId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileUpdateEvent profileUpdateEvent) {
        if (isFirstLoad) {
            isFirstLoad = false;
            // The start runnable runs one second after the first event, not at once.
            this.viewPager.postDelayed(new UserPreferenceStartRunnable(this), 1000L);
            return;
        }
        this.viewPager.post(new UserPreferenceRefreshRunnable(this));
    }

    @Override
    public void onDestroy() {
        this.timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        delayInteraction(50);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the styles data on every return to the screen when that chip is checked.
        refreshPrimaryAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop's unregister, so events posted while the activity is
        // stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Both the up arrow and the close icon act like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // This runs once per spinner showing, because hide() ends the condition.
        if (this.inactiveSpinner.getVisibility() == View.VISIBLE) {
            this.achievementsRadio.setActivated(true);
            this.triedRadio.setActivated(true);
            this.likeRadio.setActivated(true);
            this.dislikeRadio.setActivated(true);
            this.timer.cancel();
            this.inactiveSpinner.hide();
        }
    }
}
