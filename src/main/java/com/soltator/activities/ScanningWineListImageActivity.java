/*
 * Shows a freshly captured wine-list photo, runs a timed scanning animation while text recognition
 * or a server menu scan finishes, and then opens either a results screen or an unmatched-menu
 * screen. onCreate reads the image file from the intent and builds a ListView whose first header
 * is the photo preview, with a nearby-places header and three footers below it, then starts either
 * a background recognition thread or on-device text recognition. Results arrive as EventBus events
 * that replace menuScan, while the flags captureStarted, imageSubmitted and isScanning decide
 * whether the use button starts scanning or moves on to results. Nearby places come from stored or
 * live coordinates through a network call, are saved to the local database, and reach the adapter
 * through updateNearbyPlaces.
 */
package com.soltator.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import b.app.adapters.NearbyPlacesAdapter;
import app.quadalio.sync.UserSyncHelper;
import b.app.animation.AnimationHelper;
import b.app.camera.ImportMode;
import app.database.DatabaseHelper;
import b.app.handlers.LegacyOcrRunnable;
import b.app.handlers.NearbyPlaceClickListener;
import b.app.handlers.NoLocationRunnable;
import b.app.handlers.ScanCompleteRunnable;
import app.activity.handlers.ScanningWineListCallback;
import b.app.handlers.ScrollToPlacesRunnable;
import b.app.handlers.TextRecognitionFailureListener;
import b.app.handlers.TextRecognitionSuccessListener;
import b.app.jobs.ImageDownloader;
import b.app.jobs.MenuScanIdEvent;
import b.app.jobs.SubmitImageJob;
import b.app.jobs.events.MenuScanLoadedEvent;
import app.quadalio.navigation.ProfileNavigator;
import app.quadalio.api.ApiClient;
import app.quadalio.analytics.AnalyticsEvents;
import b.app.util.BitmapLoader;
import b.app.util.LocationCallback;
import b.app.util.LocationTracker;
import b.app.util.OcrHelper;
import b.app.util.PhotoStorage;
import app.quadalio.helpers.VintageHelper;
import app.support.CommonHelpers;
import app.checkout.util.CheckoutUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.jsonModels.MenuScanBasic;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import soltator.web.app.R;

/**
 * The activity is its own click, scroll and touch listener and its own location callback, so every
 * button, the list and the location tracker report back into the methods below.
 */
public class ScanningWineListImageActivity
        extends BaseActivity
        implements View.OnClickListener, LocationCallback, View.OnTouchListener, AbsListView.OnScrollListener {

    public static final String TAG = ScanningWineListImageActivity.class.getSimpleName();

    /**
     * Holds only the most recently started step timer; onPause cancels it, and startScanTimer
     * overwrites it on each step.
     */
    public CountDownTimer countDownTimer;

    public BitmapLoader bitmapLoader;

    public Animation flipOutAnimation;

    public Animation flipInAnimation;

    public File cacheDirectory;

    public File secondaryImageFile;

    public RelativeLayout previewHeader;
    public RelativeLayout retakeButton;
    public LinearLayout poweredByFooter;
    public View notListedFooter;
    public View showMoreFooter;
    public TextView locationNameText;
    public ImageView scanFrameImage;
    public ImageView retakeImage;
    public ImageView scanStepIndicator;
    public ViewFlipper scanningViewFlipper;
    public TextView previewText;
    public ViewFlipper previewTextFlipper;
    public ProgressBar uploadingBar;
    public ImageView useButton;
    public ImageView cancelButton;
    public ViewAnimator rightActionAnimator;
    public RelativeLayout topStatusBar;
    public TextView topStatusText;
    public ViewAnimator cameraButtonFlipper;

    public boolean isScanning;
    public TextView chooseLocationText;
    public LocationTracker locationTracker;
    public TextView statusIndicatorText;
    public TextView statusText;
    public RelativeLayout bottomBar;
    public ListView nearbyListView;
    public LinearLayout nearbyHeaderView;
    public NearbyPlacesAdapter placesAdapter;
    public SpannableTextView nearbyPlacesPrompt;
    /**
     * Null until a MenuScanIdEvent or MenuScanLoadedEvent arrives. An id of -1 marks a scan
     * recognised on the device, and a positive id marks a scan stored on the server.
     */
    public MenuScanFull menuScan;
    public Place currentPlace;
    /**
     * Registered in onCreate only when an image file is present and unregistered in onDestroy, so
     * it can stay null when the activity finishes early.
     */
    public ProvidersChangedReceiver providersReceiver;
    public LayoutInflater layoutInflater;
    /**
     * Runs once after the preview frame is first laid out, because the Picasso resize below needs
     * the measured size, which is 0 before layout.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removes itself first, so later layout passes neither reload the image nor restart
            // the animation and scanning runnable.
            if (ScanningWineListImageActivity.this.scanFrameImage.getViewTreeObserver().isAlive()) {
                ScanningWineListImageActivity.this.scanFrameImage.getViewTreeObserver().removeOnGlobalLayoutListener(ScanningWineListImageActivity.this.globalLayoutListener);
            }
            // The photo is decoded at exactly the frame size and center-cropped, and NO_CACHE
            // keeps this one-off full-size photo out of Picasso's memory cache.
            int measuredWidth = ScanningWineListImageActivity.this.scanFrameImage.getMeasuredWidth();
            int measuredHeight = ScanningWineListImageActivity.this.scanFrameImage.getMeasuredHeight();
            RequestCreator request = Picasso.get().load(ScanningWineListImageActivity.this.imageFile);
            request.resize(measuredWidth, measuredHeight);
            request.centerCrop();
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.into(ScanningWineListImageActivity.this.scanFrameImage, new Callback() {
                @Override
                public void onError(Exception exception) {
                    // If Picasso fails, the frame falls back to decoding the file directly, so the
                    // preview is not left blank.
                    ScanningWineListImageActivity.this.scanFrameImage.setImageBitmap(BitmapFromFile.getBitmapFromPath(ScanningWineListImageActivity.this.imageFile.getAbsolutePath(), 3));
                }

                @Override
                public void onSuccess() {

                }
            });
            Animation fadeIn = AnimationHelper.createFadeIn(350L, 0L);
            int frameHeight = ScanningWineListImageActivity.this.scanFrameImage.getMeasuredHeight();
            int widthPixels = ScanningWineListImageActivity.this.getResources().getDisplayMetrics().widthPixels;

            // -1 is MATCH_PARENT, so after the initial measurement the frame fills its parent and
            // the scale animation below sets its visible size.
            ScanningWineListImageActivity.this.scanFrameImage.getLayoutParams().height = -1;
            ScanningWineListImageActivity.this.scanFrameImage.getLayoutParams().width = -1;
            float scale = ScanningWineListImageActivity.this.scaleFactor;
            // Shrinks the frame from full size to scaleFactor (0.8), pivoting on the horizontal
            // screen center and a quarter of the frame height. With a 1080-pixel-wide screen and a
            // 1600-pixel frame, the pivot is (540, 400), so the top edge barely moves while the
            // bottom rises.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, scale, 1.0F, scale, widthPixels / 2.0F, frameHeight / 4.0F);
            AnimationSet animationSet = new AnimationSet(true);

            scaleAnimation.setDuration(350L);
            scaleAnimation.setFillAfter(true);
            animationSet.setDuration(350L);
            animationSet.setFillAfter(true);
            animationSet.setFillEnabled(true);
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(scaleAnimation);
            ScanningWineListImageActivity.this.scanFrameImage.startAnimation(animationSet);
            // The use button only becomes clickable once the preview is loaded and animating, so a
            // tap cannot start scanning before the image is shown.
            ScanningWineListImageActivity.this.useButton.setOnClickListener(ScanningWineListImageActivity.this);
            // Posted rather than run inline, so the runnable executes after this layout callback
            // returns.
            new Handler().post(new ScanCompleteRunnable(ScanningWineListImageActivity.this));
        }
    };


    /**
     * End scale of the preview zoom-out; startScanning animates from this value down by 0.15 more,
     * so both animations join without a jump.
     */
    public float scaleFactor;
    /**
     * Index of the next step timer; advanceScanTimer reads and increments it, and startScanning
     * resets it to 0.
     */
    public int scanStep;
    /**
     * Set when a live location fix is wanted. The first successful nearby-places response after
     * that clears it and refreshes the list, so each awaited fix causes at most one list refresh.
     */
    public boolean awaitingLocation;


    /**
     * Whether the scan has been started by the user. Decides whether the use button starts
     * scanning or moves on to the results.
     */
    public boolean captureStarted;
    /**
     * Set once the image job has been queued; while true, a late MenuScanIdEvent no longer resets
     * the UI to the scanning state.
     */
    public boolean imageSubmitted;
    /**
     * Cleared in onDestroy, so delayed callbacks such as the one-second results fetch do nothing
     * after the screen is gone.
     */
    public boolean isActive;
    /**
     * Latitude and longitude both at 0.0 count as "no position yet"; fetchNearbyPlaces then falls
     * back to stored preferences.
     */
    public double latitude;
    public double longitude;
    /**
     * The captured photo, passed in as the serializable extra "high_res_image" and passed on to
     * the results, unmatched and storage steps.
     */
    public File imageFile;


    /**
     * Refilled from each nearby-places response; the adapter either shares this list or receives a
     * ten-item copy of it.
     */
    public ArrayList<Place> nearbyPlaces;
    /**
     * Value of the "from" extra, compared only by isSampleWineList.
     */
    public String fromActivity;

    /**
     * Starts at full activity and no position, with the preview zoom-out target fixed at 0.8
     * before any layout runs.
     */
    public ScanningWineListImageActivity() {
        this.flipOutAnimation = null;
        this.flipInAnimation = null;
        this.scaleFactor = 0.8f;

        this.scanStep = 0;
        this.isScanning = false;

        this.captureStarted = false;
        this.imageSubmitted = false;
        this.isActive = true;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.awaitingLocation = false;
        this.nearbyPlaces = new ArrayList<>();
    }

    /**
     * Static helper that redraws the nearby-places header and footers from the activity's current
     * state; callers pass the activity explicitly.
     */
    public static void updateNearbyPlaces(ScanningWineListImageActivity activity) {
        // The sample list has no nearby-places header or footers (onCreate never adds them), so
        // nothing is done for it.
        if (!activity.isSampleWineList()) {
            activity.nearbyHeaderView.setVisibility(View.VISIBLE);
            activity.showMoreFooter.setVisibility(View.GONE);
            activity.notListedFooter.setVisibility(View.GONE);
            activity.poweredByFooter.setVisibility(View.GONE);
            LocationTracker tracker = activity.locationTracker;
            // Places are shown only when a tracker exists and is ready or enabled; otherwise the
            // prompt asks the user to enable location services.
            if (tracker != null && (tracker.isReady() || activity.locationTracker.isEnabled())) {
                // Before capture starts, the header stays visible but its prompt and list are left
                // untouched.
                if (activity.captureStarted) {
                    ArrayList<Place> places = activity.nearbyPlaces;
                    if (places != null && !places.isEmpty()) {
                        activity.poweredByFooter.setVisibility(View.VISIBLE);
                        // Caps the list at ten rows. For example, 14 places gives the first 10 in
                        // the adapter plus the show-more footer, while 7 places shows all 7 and
                        // hides it.
                        if (activity.nearbyPlaces.size() > 10) {
                            try {
                                // The sublist is copied because subList is a view over
                                // nearbyPlaces, which fetchNearbyPlaces clears and refills on each
                                // response.
                                List<Place> list = activity.nearbyPlaces.subList(0, 10);
                                ArrayList<Place> arrayList = new ArrayList<>();
                                arrayList.addAll(list);
                                activity.placesAdapter.places = arrayList;
                                activity.showMoreFooter.setVisibility(View.VISIBLE);
                            } catch (Exception exception) {
                                Log.e(TAG, "Exception", exception);
                            }
                        } else {
                            // With ten places or fewer, the adapter shares the same list object
                            // that later responses refill.
                            activity.placesAdapter.places = activity.nearbyPlaces;
                            activity.showMoreFooter.setVisibility(View.GONE);
                        }
                        // Footers and header were squeezed to 1 pixel in onCreate;
                        // resetFooterLayoutParams below restores their natural height.
                        activity.notListedFooter.setVisibility(View.VISIBLE);
                        activity.placesAdapter.notifyDataSetChanged();
                        activity.nearbyPlacesPrompt.setText(activity.getString(R.string.select_one_of_the_nearby_places_below));
                        activity.nearbyListView.post(new ScrollToPlacesRunnable(activity));
                        activity.resetFooterLayoutParams();
                    } else {
                        ArrayList<Place> currentPlaces = activity.nearbyPlaces;
                        // Only an empty list, not a null one, shows the "no known locations" text.
                        if (currentPlaces != null && currentPlaces.isEmpty()) {
                            activity.nearbyPlacesPrompt.setText(activity.getString(R.string.no_known_locations_nearby));
                        }
                    }
                }
            }
            else {
                // Shown when the tracker is missing or neither ready nor enabled; a tap on this
                // prompt is handled in onClick to request permission or open settings.
                activity.nearbyPlacesPrompt.setText(activity.getString(R.string.enable_location_services));
                activity.nearbyListView.post(new NoLocationRunnable(activity));
            }
        }
    }

    /**
     * Each fix is stored and also copied into the adapter's own latitude and longitude fields.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.placesAdapter.latitude = this.latitude;
        this.placesAdapter.longitude = this.longitude;
        // Fetches only when a fix was asked for and is not (0, 0). The response handler then sees
        // awaitingLocation and refreshes the list even though force is false.
        if ((this.latitude != 0.0 || this.longitude != 0.0) && this.awaitingLocation) {
            this.fetchNearbyPlaces(false);
        }
    }

    /**
     * Schedules a single step of the preview-text sequence; since tick interval and duration are
     * equal, only onFinish matters.
     */
    public final void startScanTimer(int duration, final int mode, final int childIndex) {
        // With a 3000 ms duration, onFinish runs about 3 seconds after start() and onTick does
        // nothing.
        this.countDownTimer = new CountDownTimer((long) duration, (long) duration) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Only mode 1 is ever passed by advanceScanTimer; any other mode finishes
                // silently.
                if (mode == 1) {
                    ScanningWineListImageActivity activity = ScanningWineListImageActivity.this;
                    // Once isScanning is false the chain stops here, since advanceScanTimer is not
                    // called again.
                    if (activity.isScanning) {
                        activity.previewTextFlipper.setDisplayedChild(childIndex);
                        try {
                            // Mirrors the flipper's current text into the top status bar shown
                            // when the preview is scrolled away; the catch covers a child that is
                            // missing or not a TextView.
                            activity.topStatusText.setText(((TextView) activity.previewTextFlipper.getChildAt(childIndex)).getText());
                        } catch (Exception exception) {
                            Log.e(ScanningWineListImageActivity.TAG, "Exception : ", exception);
                        }
                        // Chains the next step, so each timer's finish starts the following one.
                        ScanningWineListImageActivity.this.advanceScanTimer();
                    }
                }
            }
        };

        this.countDownTimer.start();
    }

    /**
     * Switches the preview from "scanning" to a finished state, but only when menuScan carries a
     * positive scan time.
     */
    public final void updateScanProgressUi() {
        MenuScanFull localMenuScan = this.menuScan;
        // A scan without timing data is treated as not finished, and only the preview label is
        // hidden.
        if (localMenuScan != null && localMenuScan.getScanTime() > 0.0f) {
            if (this.hasMatchedQuadalio()) {
                // Whether the list is still at the top decides between moving on automatically and
                // waiting for the user, who may be picking a nearby place.
                int firstVisiblePosition = this.nearbyListView.getFirstVisiblePosition();
                this.scanStepIndicator.setVisibility(View.VISIBLE);
                this.scanStepIndicator.setImageResource(R.drawable.checkmark);
                this.statusIndicatorText.setVisibility(View.VISIBLE);
                this.previewTextFlipper.setVisibility(View.GONE);
                this.uploadingBar.setVisibility(View.GONE);
                this.scanningViewFlipper.setDisplayedChild(1);
                View firstChild = this.nearbyListView.getChildAt(firstVisiblePosition);
                int top = firstChild == null ? 0 : firstChild.getTop();
                // At the very top, with no scroll offset, the screen shows the done text and
                // fetches results by itself one second later.
                if (firstVisiblePosition == 0 && top == 0) {
                    this.statusIndicatorText.setText(this.getString(R.string.voila));
                    this.statusText.setText("");
                    // The one-second delay lets the checkmark and done text show before the screen
                    // changes; fetchMenuScanResults checks isActive in case the activity was
                    // destroyed meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScanningWineListImageActivity.this.fetchMenuScanResults();
                        }
                    }, 1000L);
                }
                else {
                    // When scrolled down, the user continues manually; the use button's second tap
                    // goes through onClick to fetchMenuScanResults.
                    this.useButton.setEnabled(true);
                    this.useButton.setOnClickListener(this);
                    this.statusIndicatorText.setText(this.getString(R.string.ready));
                    this.statusText.setText(this.getString(R.string.continue_to_the_results));
                }
            }
            else {
                // Nothing matched: the scan still counts as complete, and the use button leads on
                // to the unmatched flow in onClick.
                this.scanStepIndicator.setVisibility(View.GONE);
                this.previewTextFlipper.setVisibility(View.GONE);
                this.uploadingBar.setVisibility(View.GONE);
                this.scanningViewFlipper.setDisplayedChild(1);
                this.statusIndicatorText.setVisibility(View.VISIBLE);
                this.statusIndicatorText.setText(this.getString(R.string.complete));
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(this.getString(R.string.continue_for_more_info));
                this.useButton.setEnabled(true);
                this.useButton.setOnClickListener(this);
            }
            // The sample list never offers retake, even after the scan finishes.
            if (this.isSampleWineList()) {
                this.setRetakeEnabled(false);
            }
        }
        else {
            // Reached when menuScan is null or has no positive scan time.
            this.previewText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the server to delete a scan it stored; ids of 0 or below, including the on-device id
     * -1, are never sent. Both callbacks are empty, so the outcome is ignored.
     */
    public final void deleteMenuScan2() {
        MenuScanBasic localMenuScan = this.menuScan;
        if (localMenuScan != null && localMenuScan.getId() > 0) {
            ApiClient.getInstance().getService().deleteMenuScan(this.menuScan.getId()).enqueue(new retrofit2.Callback<MenuScanFull>() {
                @Override
                public void onFailure(Call<MenuScanFull> call, Throwable throwable) {

                }

                @Override
                public void onResponse(Call<MenuScanFull> call, Response<MenuScanFull> response) {

                }
            });
        }
    }

    /**
     * Gives the nearby header and all three footers full width and wrap-content height, undoing
     * the 1-pixel height set in onCreate.
     */
    public final void resetFooterLayoutParams() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; a single params object is shared by all
        // four views.
        AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(-1, -2);
        this.nearbyHeaderView.setLayoutParams(layoutParam);
        this.notListedFooter.setLayoutParams(layoutParam);
        this.showMoreFooter.setLayoutParams(layoutParam);
        this.poweredByFooter.setLayoutParams(layoutParam);
    }

    /**
     * Loads places around the current coordinates. force makes the response redraw the list even
     * when no location fix was awaited.
     */
    public final void fetchNearbyPlaces(final boolean force) {
        if (!this.isSampleWineList()) {
            // Without a live fix, coordinates come from the "lat" and "lng" preferences, which
            // default to "0.0".
            if (this.latitude == 0.0 && this.longitude == 0.0) {
                this.latitude = Double.parseDouble(CoreApplication.instance.getSharedPrefs().getString("lat", "0.0"));
                this.longitude = Double.parseDouble(CoreApplication.instance.getSharedPrefs().getString("lng", "0.0"));
            }
            // If both coordinates are still 0.0, no request is made and the list keeps its
            // previous contents.
            if (this.latitude != 0.0 || this.longitude != 0.0) {
                // The location parameter is "latitude,longitude", for example 12.5 and -3.25
                // become "12.5,-3.25".
                ApiClient.getInstance().getService().getNearByPlaces(String.format(Locale.US, "%s,%s", this.latitude, this.longitude), null).enqueue(new retrofit2.Callback<List<PlaceBackend>>() {

                    @Override
                    public void onResponse(Call<List<PlaceBackend>> call, Response<List<PlaceBackend>> response) {
                        if (response.isSuccessful()) {
                            List<PlaceBackend> places = response.body();

                            // The list is cleared before saving, so places from an earlier
                            // response never mix with new ones.
                            ScanningWineListImageActivity.this.nearbyPlaces.clear();
                            // All places are saved in one transaction; if a save throws,
                            // endTransaction runs without setTransactionSuccessful and the writes
                            // are rolled back.
                            DatabaseHelper.beginTransaction();
                            try {
                                for (PlaceBackend place : places) {
                                    CheckoutUtils.savePlace(place, false);
                                    ScanningWineListImageActivity.this.nearbyPlaces.add(place);
                                }
                                DatabaseHelper.database.setTransactionSuccessful();
                            } finally {
                                DatabaseHelper.database.endTransaction();
                            }
                            ScanningWineListImageActivity activity = ScanningWineListImageActivity.this;
                            // Redraws only when a fix was awaited or the caller forced it;
                            // clearing awaitingLocation keeps later fixes from refreshing the list
                            // again.
                            if (activity.awaitingLocation || force) {
                                activity.awaitingLocation = false;
                                ScanningWineListImageActivity.updateNearbyPlaces(activity);
                            }
                        }
                    }

                    // Failed requests are ignored, leaving the previous places and prompt on
                    // screen.
                    @Override
                    public void onFailure(Call<List<PlaceBackend>> call, Throwable throwable) {

                    }
                });
            }
        }
    }

    /**
     * Returns true when the scan matched at least one vintage, or when it was recognised on the
     * device (id -1).
     */
    public final boolean hasMatchedQuadalio() {
        // A server scan counts as matched only when at least one match carries a vintage. The loop
        // returns false after the last match if every vintage is null.
        MenuScanBasic localMenuScan = this.menuScan;
        if (localMenuScan != null && localMenuScan.getId() > 0 && !this.menuScan.getMatches().isEmpty()) {
            Iterator<MenuScanMatch<VintageBackend>> iterator = this.menuScan.getMatches().iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (iterator.next().getVintage() == null);
            return true;
        }
        // Falls through for a null scan, a non-positive id, or a positive id with no matches; only
        // the on-device id -1 returns true here.
        MenuScanBasic currentScan = this.menuScan;
        return currentScan != null && currentScan.getId() == -1;
    }


    /**
     * @return true if this activity launched from {@link AboutWineListScannerActivity}
     */
    public final boolean isSampleWineList() {

        // Compares the "from" extra, ignoring case, with the simple class name of
        // AboutWineListScannerActivity; a missing extra yields false.
        return !TextUtils.isEmpty(this.fromActivity)
                && AboutWineListScannerActivity.class.getSimpleName().equalsIgnoreCase(this.fromActivity);

    }

    /**
     * Enabling also reapplies the retake background drawable; disabling changes only the enabled
     * state of the button and its image.
     */
    public final void setRetakeEnabled(boolean enabled) {
        if (enabled) {
            this.retakeButton.setEnabled(true);
            this.retakeImage.setEnabled(true);
            View retakeView = this.retakeImage;
            retakeView.setBackground(this.getDrawable(R.drawable.tabbar_btn_retake_state));
        } else {
            this.retakeButton.setEnabled(false);
            this.retakeImage.setEnabled(false);
        }
    }

    /**
     * Called on the first use tap or a tap on the frame: records analytics, runs the second
     * shrink, starts the step timers, and shows nearby places one second later.
     */
    public final void startScanning() {
        AnalyticsEvents.TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.CAMERA_FLOW__BUTTON_CONTINUE;
        Integer integer = UserSyncHelper.getOccurrences(trackingEvent);
        try {
            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add("Event occurences");
            arrayList.add(integer);
            // The occurrence count is sent with the event; any failure while tracking is logged
            // and does not stop the scan.
            UserSyncHelper.trackEvent(trackingEvent, arrayList.toArray(new Serializable[0]));
        } catch (Exception exception) {
            Log.e(UserSyncHelper.TAG, "error", exception);
        }
        // Continues from scaleFactor to 0.15 less; with 0.8 the frame ends at 0.65 of its size,
        // using the same pivot as the first animation.
        int height = this.scanFrameImage.getMeasuredHeight();
        float pivotX = this.getResources().getDisplayMetrics().widthPixels / 2.0F;
        float f1 = 0.15f;
        float f2 = this.scaleFactor;
        ScaleAnimation scaleAnimation = new ScaleAnimation(f2, f2 - f1, f2, f2 - f1, pivotX, (int) (height / 4.0F));
        scaleAnimation.setDuration(350L);
        scaleAnimation.setFillAfter(true);
        this.scanFrameImage.startAnimation(scaleAnimation);
        // Use and retake stay disabled until updateScanProgressUi re-enables use once results
        // arrive.
        this.useButton.setEnabled(false);
        this.setRetakeEnabled(false);
        // Resetting the step makes advanceScanTimer below start at step 0, a one-second timer that
        // shows flipper child 1.
        this.scanStep = 0;
        this.scanStepIndicator.setVisibility(View.GONE);
        this.previewText.setVisibility(View.INVISIBLE);
        this.previewTextFlipper.setVisibility(View.VISIBLE);
        this.uploadingBar.setVisibility(View.VISIBLE);
        this.useButton.setVisibility(View.VISIBLE);
        // Normally already created in onCreate; this keeps the flipper animation available if it
        // was not.
        if (this.flipInAnimation == null) {
            this.flipInAnimation = AnimationHelper.createFlipIn(350L, new LinearInterpolator());
            this.flipInAnimation.setFillAfter(true);
        }
        // Must be true before advanceScanTimer runs, since that method and each timer's onFinish
        // check it.
        this.isScanning = true;
        this.advanceScanTimer();
        this.updateScanProgressUi();
        // Waits one second so the shrink animation finishes before the header and footers expand
        // to their natural height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanningWineListImageActivity.this.resetFooterLayoutParams();
                ScanningWineListImageActivity.updateNearbyPlaces(ScanningWineListImageActivity.this);
            }
        }, 1000L);
        // With the "save_photo" preference set and storage permission granted, a copy of the photo
        // is kept; a failed write is only logged.
        if (CoreApplication.instance.getSharedPrefs().getBoolean("save_photo", false)) {
            try {
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    PhotoStorage.savePhoto(this.imageFile);
                }
            } catch (IOException exception) {
                Log.e(TAG, "Exception: ", exception);
            }
        }
    }

    /**
     * Opens the preview for a scan with no matched vintage, carrying over the photo, the scan id
     * if any and the fromsendto flag.
     */
    public final void openUnmatchedMenu() {
        UserSyncHelper.logEvent("mismatch");
        Intent intent = new Intent(this, UnmatchedMenuPreviewActivity.class);
        // The File goes into the intent as a Serializable extra.
        intent.putExtra("image", this.imageFile);
        MenuScanBasic localMenuScan = this.menuScan;
        if (localMenuScan != null) {
            intent.putExtra("menu_id", localMenuScan.getId());
        }
        intent.putExtra("fromsendto", this.getIntent().getBooleanExtra("fromsendto", false));
        this.scanFrameImage.getMeasuredWidth();
        ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
        ImageView img = this.scanFrameImage;
        sharedElements.add(new Pair<>(img, "EXTRA_IMAGE"));
        // The preview frame is shared under the name "EXTRA_IMAGE", so the photo animates into the
        // next screen.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElements.toArray(new Pair[sharedElements.size()])).toBundle();
        this.startActivity(intent, bundle);
        // Finishes this screen after the transition, so back from the next screen does not return
        // here.
        this.supportFinishAfterTransition();
    }


    /**
     * Puts the preview into its scanning look without starting animation or timers; used before
     * startScanning and when a new scan id arrives during capture.
     */
    public final void showScanningState() {
        this.scanStepIndicator.setVisibility(View.GONE);
        this.previewText.setVisibility(View.INVISIBLE);
        this.previewTextFlipper.setVisibility(View.VISIBLE);
        this.uploadingBar.setVisibility(View.VISIBLE);
        this.useButton.setVisibility(View.VISIBLE);
        // Clearing imageSubmitted lets a later scan-id event show this state again.
        this.imageSubmitted = false;
        this.isScanning = true;
    }

    /**
     * Schedules the next step of the preview text flipper while scanning.
     */
    public final void advanceScanTimer() {
        // While not scanning nothing is scheduled and scanStep stays the same.
        if (isScanning) {
            if (this.scanStep == 0) {
                // The first step waits 1 second, the second 3 seconds and the rest 5 seconds each,
                // so flipper child 11 shows about 1 + 3 + 9 × 5 = 49 seconds after scanning
                // starts.
                startScanTimer(1000, 1, 1);
            }
            else if (this.scanStep == 1) {
                this.startScanTimer(3000, 1, 2);
            }
            else if (this.scanStep == 2) {
                this.startScanTimer(5000, 1, 3);
            }
            else if (this.scanStep == 3) {
                this.startScanTimer(5000, 1, 4);
            }
            else if (this.scanStep == 4) {
                this.startScanTimer(5000, 1, 5);
            }
            else if (this.scanStep == 5) {
                this.startScanTimer(5000, 1, 6);
            }
            else if (this.scanStep == 6) {
                this.startScanTimer(5000, 1, 7);
            }
            else if (this.scanStep == 7) {
                this.startScanTimer(5000, 1, 8);
            }
            else if (this.scanStep == 8) {
                this.startScanTimer(5000, 1, 9);
            }
            else if (this.scanStep == 9) {
                this.startScanTimer(5000, 1, 10);
            }
            else if (scanStep == 10) {
                this.startScanTimer(5000, 1, 11);
            }
            // Increments even on step 11 and later, where no branch matches, so the chain ends
            // with the flipper on its last shown child.
            this.scanStep = this.scanStep + 1;
        }
    }

    /**
     * Queues the photo with the current coordinates in the app's job queue and marks it submitted,
     * which stops MenuScanIdEvent from resetting the UI.
     */
    public final void submitImage(File file) {
        MainApplication.jobQueue.addJob(new SubmitImageJob(file, this.latitude, this.longitude, 0.0F));
        this.imageSubmitted = true;
    }

    /**
     * Gets the matches for the current scan and hands them to openResults, which picks the results
     * screen or the unmatched screen.
     */
    public final void fetchMenuScanResults() {
        // False after onDestroy, which stops the delayed call from updateScanProgressUi from
        // opening a screen.
        if (this.isActive) {
            // Without a server scan there is nothing to fetch from the API; only an on-device scan
            // with the "use_mlkit" preference runs text recognition here.
            if (this.menuScan == null || this.menuScan.getId() == -1) {
                MenuScanBasic scan = this.menuScan;
                // Any other case, such as a null scan or id -1 with the preference off, goes to
                // openResults(null) and therefore to the unmatched screen.
                if (scan != null && scan.getId() == -1 &&
                        CoreApplication.instance.getSharedPrefs().getBoolean("use_mlkit", false)) {
                    try {
                        ArrayList textBlocks = new ArrayList<>(10);
                        ArrayList textLines = new ArrayList<>(10);
                        // Reading the image can throw IOException, which is logged; no screen is
                        // opened in that case.
                        InputImage inputImage = InputImage.fromFilePath(CoreApplication.instance, Uri.fromFile(this.imageFile));
                        Task<Text> recognitionTask = TextRecognition.getClient().process(inputImage);
                        TextRecognitionSuccessListener successListener =
                                new TextRecognitionSuccessListener(this, textBlocks, textLines, inputImage);
                        Task<Text> taskImpl = recognitionTask;
                        Executor executor = TaskExecutors.MAIN_THREAD;
                        // Both listeners run on the main thread, so they can update views
                        // directly.
                        taskImpl.addOnSuccessListener(executor, successListener);
                        taskImpl.addOnFailureListener(executor, new TextRecognitionFailureListener(this));
                    } catch (IOException exception) {
                        Log.e(TAG, "IOException", exception);
                    }
                }
                else {
                    this.openResults(null);
                }
            }
            else {
                // A server scan is reloaded by id to get its full list of matches.
                ApiClient.getInstance().getService().getMenuScan(this.menuScan.getId()).enqueue(new retrofit2.Callback<MenuScanFull>() {
                    @Override
                    public void onFailure(Call<MenuScanFull> call, Throwable throwable) {
                        // A response arriving after the activity began finishing is dropped, so no
                        // second screen is started.
                        if (ScanningWineListImageActivity.this.isFinishing()) {
                            return;
                        }
                        // Network failure and unsuccessful responses both lead to
                        // openResults(null), which opens the unmatched screen.
                        ScanningWineListImageActivity.this.openResults(null);
                    }

                    @Override
                    public void onResponse(Call<MenuScanFull> call, Response<MenuScanFull> response) {
                        if (ScanningWineListImageActivity.this.isFinishing()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ArrayList<MenuScanMatch<VintageBackend>> matches = response.body().getMatches();
                            ScanningWineListImageActivity.this.openResults(matches);
                        }
                        else {
                            ScanningWineListImageActivity.this.openResults(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Saves each matched vintage and queues its image download, then opens the results screen if
     * any vintage was found, otherwise the unmatched screen.
     */
    public final void openResults(ArrayList<MenuScanMatch<VintageBackend>> matches) {
        boolean hasVintage = false;
        if (matches != null && !matches.isEmpty()) {
            // Matches without a vintage are skipped for saving but do not stop the loop.
            for (MenuScanMatch<VintageBackend> menuScanMatch : matches) {
                if (menuScanMatch.getVintage() != null) {
                    hasVintage = true;
                    VintageHelper.saveVintage(menuScanMatch.getVintage(), false);
                }
                // The image is queued only when the vintage has an image and its variations
                // resolve to a non-null value.
                VintageBackend localVintage = menuScanMatch.getVintage();
                if (localVintage != null) {
                    WineImageBackend localImg = localVintage.image;
                    if (localImg != null &&
                            VintageHelper.resolveVariations(localImg.variations) != null) {
                        ImageDownloader.enqueue(
                                VintageHelper.resolveVariations(localVintage.image.variations));
                    }
                }
            }
        }

        // A null list, an empty list, or matches that all lack a vintage end up on the unmatched
        // screen.
        if (!hasVintage) {
            this.openUnmatchedMenu();
            return;
        }
        // The results screen receives the chosen place, the scan id, the match list and the photo.
        Intent intent = new Intent(this, WineListResultActivity.class);
        Place place = this.currentPlace;
        if (place != null) {
            // The place's local database id is passed, and only when the user picked a place.
            intent.putExtra("location", place.getLocal_id());
        }
        MenuScanBasic localMenuScan = this.menuScan;
        if (localMenuScan != null) {
            intent.putExtra("MenuScanFull", localMenuScan.getId());
        }
        // The match list is sent in full as a parcelable list.
        intent.putParcelableArrayListExtra("MenuScanMatches", matches);
        intent.putExtra("high_res_image", this.imageFile);
        this.startActivity(intent);
        // RESULT_CANCELED is set even on success, so the calling screen sees the same result code
        // as for cancel and back.
        this.setResult(RESULT_CANCELED);
        this.supportFinishAfterTransition();
    }

    /**
     * Dispatches on the id of the view tapped; taps on any other view fall to the default case and
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the location name scrolls the list to position 3; ListView positions count
            // the header views added in onCreate.
            case R.id.atTheLocationName_txt:
                this.nearbyListView.post(new Runnable() {
                    @Override
                    public void run() {
                        ScanningWineListImageActivity.this.nearbyListView.smoothScrollToPosition(3);
                    }
                });
                break;
            // Cancel deletes any server scan, returns RESULT_CANCELED and closes with no window
            // animation.
            case R.id.cameraCancelButton:
                // A discard is only recorded before capture starts; the cancel event is recorded
                // in every case.
                if (!this.captureStarted) {
                    AnalyticsEvents.TrackingEvent discardEvent = AnalyticsEvents.TrackingEvent.WLS_CAMERA_FLOW_BUTTON_DISCARD;
                    Integer discardOccurrences = UserSyncHelper.getOccurrences(discardEvent);
                    try {
                        Serializable[] values = {"Event occurences", discardOccurrences};
                        CoreApplication.instance.trackEvent(discardEvent, values);
                    }
                    catch (Exception exception) {
                        Log.e(UserSyncHelper.TAG, "error", exception);
                    }
                }
                try {
                    AnalyticsEvents.TrackingEvent cancelEvent = AnalyticsEvents.TrackingEvent.WLS_CAMERA_FLOW_BUTTON_CANCEL;
                    Serializable[] noValues = new Serializable[0];
                    CoreApplication.instance.trackEvent(cancelEvent, noValues);
                }
                catch (Exception exception) {
                    Log.e(UserSyncHelper.TAG, "error", exception);
                }
                // Deleting before finishing keeps a scan the user abandoned from staying on the
                // server.
                this.deleteMenuScan2();
                this.setResult(RESULT_CANCELED);
                this.supportFinishAfterTransition();
                // Passing 0 for both animations turns off the activity transition on close.
                this.overridePendingTransition(0, 0);
                break;
            // Retake drops the current scan and either just closes (when opened from a share) or
            // reopens the wine-list camera or import flow.
            case R.id.cameraRetakeBtn:
                AnalyticsEvents.TrackingEvent retakeEvent = AnalyticsEvents.TrackingEvent.WLS_CAMERA_FLOW_BUTTON_RETAKE;
                Integer retakeOccurrences = UserSyncHelper.getOccurrences(retakeEvent);
                try {
                    Serializable[] values = {"Event occurences", retakeOccurrences};
                    CoreApplication.instance.trackEvent(retakeEvent, values);
                }
                catch (Exception exception) {
                    Log.e(UserSyncHelper.TAG, "error", exception);
                }
                // The listener is removed as well as disabled, so a second quick tap cannot start
                // another camera screen.
                this.retakeButton.setEnabled(false);
                this.retakeButton.setOnClickListener(null);

                // Resetting captureStarted stops a MenuScanLoadedEvent that arrives during
                // teardown from auto-clicking use.
                captureStarted = false;

                this.deleteMenuScan2();
                this.useButton.setEnabled(false);
                this.setRetakeEnabled(false);
                ImportMode importMode = ImportMode.WINE_LIST;
                this.imageSubmitted = false;

                // RESULT_OK tells the caller a retake was requested, unlike the RESULT_CANCELED of
                // cancel and back.
                this.setResult(RESULT_OK);
                // When opened through a share, the caller handles the retake, so this screen only
                // closes.
                if (this.getIntent().getBooleanExtra("fromsendto", false)) {
                    this.supportFinishAfterTransition();
                    break;
                }
                // Without camera permission the import screen is opened directly; with it,
                // ProfileNavigator.openImport chooses the route.
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    Intent takePicIntent = new Intent(this, ImportPictureActivity.class);
                    takePicIntent.putExtra("mode", importMode);
                    this.startActivity(takePicIntent);
                } else {
                    ProfileNavigator.openImport(this, importMode);
                }
                supportFinishAfterTransition();
                break;
            // Use has two roles: the first tap starts scanning, and later taps move on to results
            // or the unmatched screen.
            case R.id.cameraUseButton:
                AnalyticsEvents.TrackingEvent useEvent = AnalyticsEvents.TrackingEvent.WLS_CAMERA_FLOW_BUTTON_USE;
                Integer useOccurrences = UserSyncHelper.getOccurrences(useEvent);
                try {
                    Serializable[] values = {"Event occurences", useOccurrences};
                    CoreApplication.instance.trackEvent(useEvent, values);
                }
                catch (Exception exception) {
                    Log.e(UserSyncHelper.TAG, "error", exception);
                }
                // Records once that the user has scanned at least once.
                if (!CoreApplication.instance.getSharedPrefs().getBoolean("first_scan", false)) {
                    CommonHelpers.putBooleanInApp(CoreApplication.instance, "first_scan", true);
                }
                // The button and preview frame are disabled here so repeated taps do not restart
                // scanning; updateScanProgressUi re-enables the button when results come in.
                view.setEnabled(false);
                this.previewText.setText("");
                ImageView frameImage = this.scanFrameImage;
                if (frameImage != null) {
                    frameImage.setEnabled(false);
                    this.scanFrameImage.setClickable(false);
                }
                // captureStarted is set before startScanning, so events arriving during the
                // animation already see a started capture.
                if (!this.captureStarted) {
                    this.captureStarted = true;
                    this.showScanningState();
                    this.startScanning();
                } else if (this.hasMatchedQuadalio()) {
                    this.fetchMenuScanResults();
                } else {
                    this.openUnmatchedMenu();
                }
                break;
            // Tapping the preview starts scanning directly, without analytics or
            // showScanningState, and disables the frame against repeat taps.
            case R.id.scanningframeImage:
                this.captureStarted = true;
                this.previewText.setText("");
                view.setEnabled(false);
                view.setClickable(false);
                this.startScanning();
                break;
            // The prompt only acts while it shows the enable-location text; other prompt texts are
            // ignored.
            case R.id.txtSelectOneOfTheNearbyPlaces:
                String clickedText = this.nearbyPlacesPrompt.getText().toString();

                // The check uses contains, so the prompt text must be a part of the
                // enable-location string.
                if (this.getString(R.string.enable_location_services).contains(clickedText)) {
                    // Request code 20 is matched in onRequestPermissionsResult, which creates the
                    // tracker once permission is granted.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                                20);
                    } else {
                        // With permission granted but location off, the system location settings
                        // screen is opened.
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        this.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen only when the intent carries "high_res_image"; without it the activity
     * finishes at once.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.scanning_winelist_image_activity);
        this.isActive = true;
        this.layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle localBundle = this.getIntent().getExtras();
        // The extra holds a File, read as a Serializable.
        if (localBundle != null && localBundle.containsKey("high_res_image")) {
            this.imageFile = (File) localBundle.getSerializable("high_res_image");
        }
        if (imageFile != null) {
            this.fromActivity = getIntent().getStringExtra("from");
            this.nearbyListView = this.findViewById(R.id.listView);
            this.nearbyListView.setOnScrollListener(this);
            this.rightActionAnimator = this.findViewById(R.id.right_action_animator);

            // The preview is inflated with no parent and later added as the list's first header,
            // so it scrolls away with the list.
            this.previewHeader = (RelativeLayout) this.layoutInflater.inflate(R.layout.scanning_activity_preview_scan_winelist, null);
            this.previewHeader.setOnTouchListener(null);
            // The nearby header starts hidden and is shown by updateNearbyPlaces.
            this.nearbyHeaderView = (LinearLayout) this.layoutInflater.inflate(R.layout.scanning_activity_nearbyplaces_headerview,
                    nearbyListView, false);
            this.nearbyHeaderView.setVisibility(View.GONE);
            this.notListedFooter =
                    this.layoutInflater.inflate(R.layout.scanning_activity_nearby_places_not_listed_footerview, nearbyListView, false);
            this.showMoreFooter =
                    this.layoutInflater.inflate(R.layout.scanning_activity_nearby_places_showmore_footerview, nearbyListView, false);
            this.poweredByFooter =
                    (LinearLayout) this.layoutInflater.inflate(R.layout.powered_by_four_square_footer, nearbyListView, false);
            this.poweredByFooter.setVisibility(View.GONE);
            this.notListedFooter.setVisibility(View.GONE);
            // The not-listed footer is tagged under its layout id, so other code can recognise it
            // among list rows.
            this.notListedFooter.setTag(R.layout.scanning_activity_nearby_places_not_listed_footerview,
                    "notListFooterView");
            this.showMoreFooter.setVisibility(View.GONE);
            this.scanFrameImage = this.previewHeader.findViewById(R.id.scanningframeImage);
            this.scanningViewFlipper = this.previewHeader.findViewById(R.id.scanningview_flipper);
            this.previewText = this.previewHeader.findViewById(R.id.preview_txt);
            this.previewTextFlipper = this.previewHeader.findViewById(R.id.previewtxt_viewFlipper);
            this.scanStepIndicator = this.previewHeader.findViewById(R.id.scanStep_img_indicator);
            this.uploadingBar = this.previewHeader.findViewById(R.id.imageUploadingBar);
            this.bottomBar = this.findViewById(R.id.bottom_bar);
            this.cameraButtonFlipper = this.findViewById(R.id.camerabtn_view_flipper);
            this.retakeButton = this.cameraButtonFlipper.findViewById(R.id.cameraRetakeBtn);
            this.retakeButton.setOnClickListener(this);
            this.useButton = this.findViewById(R.id.cameraUseButton);
            // An "arg_use" extra keeps the use button disabled from the start.
            if (getIntent().getBooleanExtra("arg_use", false)) {
                this.useButton.setEnabled(false);
            }
            this.cancelButton = this.findViewById(R.id.cameraCancelButton);
            this.cancelButton.setOnClickListener(this);
            this.retakeImage = this.cameraButtonFlipper.findViewById(R.id.cameraRetakeImg);
            ArrayList<Place> adapterPlaces = new ArrayList<>();
            this.placesAdapter = new NearbyPlacesAdapter(this, adapterPlaces);
            this.topStatusBar = this.findViewById(R.id.topStatusBarLayout);
            this.topStatusBar.setVisibility(View.GONE);
            this.topStatusText = this.findViewById(R.id.txtTopStatusBar);
            this.nearbyListView.setOnItemClickListener(new NearbyPlaceClickListener(this));
            this.locationNameText = this.previewHeader.findViewById(R.id.atTheLocationName_txt);
            this.locationNameText.setOnClickListener(this);
            this.locationNameText.setVisibility(View.INVISIBLE);
            this.statusIndicatorText = this.previewHeader.findViewById(R.id.noconnection_indicator_txt);
            this.statusText = this.previewHeader.findViewById(R.id.noconnection_txt);
            this.nearbyPlacesPrompt =
                    (SpannableTextView) this.nearbyHeaderView.findViewById(R.id.txtSelectOneOfTheNearbyPlaces);
            this.nearbyPlacesPrompt.setOnClickListener(this);
            // Location provider changes may request a fresh fix through this receiver; onDestroy
            // unregisters it.
            this.providersReceiver = new ProvidersChangedReceiver();
            this.registerReceiver(this.providersReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
            this.chooseLocationText =
                    this.previewTextFlipper.findViewById(R.id.choose_a_location_txt);

            // The sample list labels the preview differently and drops the choose-location step
            // from the flipper.
            if (this.isSampleWineList()) {
                this.previewText.setText(this.getString(R.string.sample_wine_list));
                // Removing this child shifts the later children down by one, and startScanTimer's
                // indexes count the remaining children.
                this.previewTextFlipper.removeView(chooseLocationText);
            }
            else {
                this.previewText.setText(this.getString(R.string.preview));
            }

            // The cache directory and the bitmap loader are set up here; onDestroy cancels the
            // loader and recycles its bitmap.
            String cacheDirectoryPath = PhotoStorage.getCacheDirectoryPath();
            this.cacheDirectory = new File(cacheDirectoryPath);
            Context applicationContext = this.getApplicationContext();
            this.bitmapLoader = new BitmapLoader(applicationContext, R.drawable.transparent);
            this.bitmapLoader.width = this.getResources().getDisplayMetrics().widthPixels;
            // The layout listener loads and animates the photo once the frame has been measured.
            ViewTreeObserver viewTreeObserver = this.scanFrameImage.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
            }
            // Retake is offered for a real scan but never for the sample list.
            if (this.isSampleWineList()) {
                this.setRetakeEnabled(false);
            } else {
                this.setRetakeEnabled(true);
            }

            // The preview label starts hidden; updateScanProgressUi and startScanning only toggle
            // it between hidden states.
            this.previewText.setVisibility(View.INVISIBLE);
            this.previewText.setVisibility(View.GONE);
            this.previewText.setTextColor(this.getResources().getColor(R.color.smoke_light));
            // The flip animations are created once and reused by the preview text flipper on every
            // step.
            if (this.flipInAnimation == null) {
                this.flipInAnimation = AnimationHelper.createFlipIn(350L, new LinearInterpolator());
                this.flipInAnimation.setFillAfter(true);
            }
            if (this.flipOutAnimation == null) {
                this.flipOutAnimation = AnimationHelper.createFlipOut(350L, new LinearInterpolator());
                this.flipOutAnimation.setInterpolator(new LinearInterpolator());
                this.flipOutAnimation.setDuration(350L);
            }
            this.previewTextFlipper.setInAnimation(this.flipInAnimation);
            this.previewTextFlipper.setOutAnimation(this.flipOutAnimation);

            // Without the "use_mlkit" preference, recognition runs on a new background thread;
            // with it, the scan is marked as on-device straight away and OcrHelper is given the
            // file.
            if (!CoreApplication.instance.getSharedPrefs().getBoolean("use_mlkit", false)) {
                LegacyOcrRunnable command = new LegacyOcrRunnable(this);
                new Thread(command).start();
            }
            else {
                // Called directly because EventBus registration only happens in onStart;
                // captureStarted is still false here, so only menuScan is set, with id -1.
                onEventMainThread(new MenuScanIdEvent(-1));
                Uri localUri = Uri.fromFile(this.imageFile);
                OcrHelper.recognizeText(localUri, new ScanningWineListCallback(this));
            }

            // Sizes the bottom bar to whatever is left below a 4:3 photo area that spans the full
            // screen width.
            int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
            Resources localResources = this.getResources();
            // The status bar height is subtracted when the platform dimension exists, i.e. when
            // the id is above 0.
            int statusBarId = localResources.getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarId > 0) {
                heightPixels -= localResources.getDimensionPixelSize(statusBarId);
            }
            // On a 1080 × 2340 screen with a 63-pixel status bar, height is 2277, the photo area
            // is (int)(1080 × 1.3333333) = 1439, and the bar gets 838 pixels.
            int bottomBarHeight = heightPixels - (int) (widthPixels * 1.3333333);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottomBar.getLayoutParams();
            layoutParams.height = bottomBarHeight;
            this.bottomBar.invalidate();
            // Headers and footers must be added before setAdapter below; the sample list only gets
            // the preview header.
            this.nearbyListView.addHeaderView(this.previewHeader);
            if (!this.isSampleWineList()) {
                this.nearbyListView.addHeaderView(this.nearbyHeaderView);
                this.nearbyListView.addFooterView(this.notListedFooter);
                this.nearbyListView.addFooterView(this.showMoreFooter);
                this.nearbyListView.addFooterView(this.poweredByFooter);
            }
            // The preview fills the space above the bar less 25 dp; in the example at density 3
            // that is 2277 − 838 − 75 = 1364 pixels.
            int headerHeight = heightPixels - bottomBarHeight - (int) ViewUtils.dipToPixelNew(this, 25.0f);
            this.previewHeader.setLayoutParams(new AbsListView.LayoutParams(-1, headerHeight));
            this.previewHeader.invalidate();
            this.nearbyListView.setAdapter(this.placesAdapter);
            // A 1-pixel height keeps the nearby header and footers nearly invisible until
            // resetFooterLayoutParams gives them wrap-content height.
            AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(-1, 1);
            this.nearbyHeaderView.setLayoutParams(layoutParam);
            this.notListedFooter.setLayoutParams(layoutParam);
            this.showMoreFooter.setLayoutParams(layoutParam);
            this.poweredByFooter.setLayoutParams(layoutParam);
            // Uses the stored coordinates right away. The tracker is created, and a live fix
            // awaited, only when the location permission is granted.
            fetchNearbyPlaces(false);
            // The tracker is created only with fine location permission; otherwise it stays null
            // and updateNearbyPlaces shows the enable-location prompt.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                this.awaitingLocation = true;
                this.locationTracker = new LocationTracker(this, this);
            }
            // Picks the child views that show the right-hand action and the camera buttons for
            // this screen.
            this.rightActionAnimator.setDisplayedChild(2);
            this.cameraButtonFlipper.setDisplayedChild(1);
            // Marks that the wine-list scanner has been used at least once.
            CommonHelpers.putBooleanInApp(CoreApplication.instance, "WINE_LIST_SCANNER_USED", true);
        } else {
            // Without an image there is nothing to show, so the activity closes before any views
            // or receivers are set up.
            this.supportFinishAfterTransition();
        }
    }

    /**
     * Stops pending work that could outlive the screen, then unregisters the providers receiver.
     */
    @Override
    public void onDestroy() {
        // Cleared first, so a delayed fetchMenuScanResults arriving now does nothing.
        this.isActive = false;
        BitmapLoader loader = this.bitmapLoader;
        if (loader != null) {
            loader.cancel();
            // The bitmap may be null or already recycled, so recycling is wrapped and only logged
            // on failure.
            try {
                this.bitmapLoader.bitmap.recycle();
            } catch (Exception e) {
                Log.e(BitmapLoader.TAG, "Exception: ", e);
            }
        }
        // Unregistering can throw, for example if the receiver was never registered, so the error
        // is logged and destruction continues.
        try {
            if (this.providersReceiver != null) {
                this.unregisterReceiver(this.providersReceiver);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        super.onDestroy();
    }

    /**
     * Each new scan id replaces menuScan with a fresh object holding only that id, dropping any
     * earlier matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuScanIdEvent event) {
        this.menuScan = new MenuScanFull();
        this.menuScan.setId(event.menuScanId);
        // During a capture whose image was not yet submitted, the scanning look is restored and
        // places are fetched with force, so the list redraws even without an awaited fix.
        if (this.captureStarted && !this.imageSubmitted) {
            this.showScanningState();
            this.fetchNearbyPlaces(true);
        }
    }

    /**
     * Back behaves like cancel: it deletes any server scan, returns RESULT_CANCELED and closes the
     * screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key-up and consumed, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.deleteMenuScan2();
            this.setResult(Activity.RESULT_CANCELED);
            this.supportFinishAfterTransition();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Cancelling stops the pending step timer, so the flipper does not change while the screen is
     * hidden.
     */
    @Override
    public void onPause() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Reacts only to request code 20 from the prompt tap, and only when permission is now granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A new tracker is created with awaitingLocation set, so its first fix fetches places and
        // refreshes the list.
        if (requestCode == 20 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            awaitingLocation = true;
            locationTracker = new LocationTracker(this, this);
        }
    }

    /**
     * Fades in the top status bar as the preview scrolls off, so the current scan step stays
     * visible.
     */
    @Override
    @SuppressLint("NewApi")
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll events can arrive before onCreate has found the bar, so a null bar is skipped.
        if (this.topStatusBar != null) {
            ViewFlipper flipper = this.previewTextFlipper;
            float f1 = 0.0f;
            // The bar is shown only while the step flipper is visible, that is, while scanning is
            // in progress.
            if (flipper != null && flipper.getVisibility() == View.VISIBLE) {
                RelativeLayout topStatusBar = this.topStatusBar;
                // While the preview is the first row, the alpha follows how far it has scrolled;
                // once it is gone, the bar is fully opaque.
                if (firstVisibleItem == 0) {
                    int scanFrameHeight = scanFrameImage.getHeight();
                    if (scanFrameHeight > 0) {
                        int firstVisibleChildIndex = nearbyListView.getFirstVisiblePosition();
                        View firstVisibleChild = nearbyListView.getChildAt(firstVisibleChildIndex);
                        int scrollY = firstVisibleChild == null ? 0 : firstVisibleChild.getTop();

                        // Alpha rises in steps with the scrolled fraction of the frame height. For
                        // a 1000-pixel frame and a top of −550, 550 ≥ 500 gives 0.5; anything
                        // below 100 pixels stays at 0.
                        if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.75f)) {
                            f1 = 1f;
                        } else if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.7f)) {
                            f1 = 0.7f;
                        } else if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.6f)) {
                            f1 = 0.6f;
                        } else if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.5f)) {
                            f1 = 0.5f;
                        } else if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.4f)) {
                            f1 = 0.4f;
                        } else if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.3f) || Math.abs(scrollY) >= ((float) scanFrameHeight * 0.2f)) {
                            // Any scroll between 20 % and 40 % of the frame height maps to 0.3.
                            f1 = 0.3f;
                        } else if (Math.abs(scrollY) >= ((float) scanFrameHeight * 0.1f)) {
                            f1 = 0.1f;
                        }
                    }
                } else {
                    // Any first visible row other than the preview means the preview has scrolled
                    // out.
                    f1 = 1.0f;
                }
                topStatusBar.setAlpha(f1);
            } else {
                // Hidden whenever the flipper is not visible, for example before scanning or after
                // results.
                this.topStatusBar.setAlpha(0.0f);
            }
        }
    }

    /**
     * Subscribes to EventBus only while started; events posted while the screen is stopped are not
     * delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before the superclass stops, matching the registration in onStart.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A finished scan replaces menuScan. During a capture the UI is updated and the use tap is
     * simulated; before a capture it only marks the capture as started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuScanLoadedEvent event) {
        this.menuScan = event.menuScan;
        if (this.captureStarted) {
            this.updateScanProgressUi();
            // performClick runs the use branch of onClick, where captureStarted is already true,
            // so it goes on to results or to the unmatched screen.
            this.useButton.performClick();
        } else {
            // Setting captureStarted here makes the user's first use tap skip the scanning
            // animation and go straight to results.
            this.captureStarted = true;
        }
    }

    /**
     * These LocationCallback hooks are left empty; nearby places are driven by onLocationChanged
     * instead.
     */
    @Override
    public void onLocationEnabled() {

    }

    @Override
    public void onSearchStarted() {

    }

    @Override
    public void onSearchStopped() {

    }

    @Override
    public void onPlacesLoaded() {

    }

    @Override
    public void onPlacesCleared() {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Consumes every touch on any view it is attached to; onCreate detaches it from the preview
     * header by passing null.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onLocationDisabled() {

    }

    @Override
    public void onLocationPermissionDenied() {

    }

    @Override
    public void onLocationFixed(double latitude, double longitude) {

    }

    /**
     * Requests a new location when the location providers change and location is available.
     */
    public class ProvidersChangedReceiver extends BroadcastReceiver {

        public final String tag = ProvidersChangedReceiver.class.getSimpleName();

        public ProvidersChangedReceiver() {
        }

        /**
         * Only acts when a tracker exists and is ready or enabled, so without location permission
         * provider changes are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationTracker tracker = ScanningWineListImageActivity.this.locationTracker;
            if (tracker != null && (tracker.isReady() || ScanningWineListImageActivity.this.locationTracker.isEnabled())) {
                ScanningWineListImageActivity activity = ScanningWineListImageActivity.this;
                // Setting awaitingLocation before requesting makes the resulting fix in
                // onLocationChanged fetch places and refresh the list once.
                activity.awaitingLocation = true;
                activity.locationTracker.requestLocation();
            }
        }
    }
}
