/*
 * Shows one user's profile as a RecyclerView of stacked sections, and for the signed-in user adds
 * a bottom sheet that carries onboarding progress. onCreateView reads the user id, seo and privacy
 * arguments, binds the views and configures the sheet. onActivityCreated then builds the concat
 * adapter with the header section first and loads the user from the local database or the API, and
 * applyUserProfile adds further sections and starts the list queries. onResume and the EventBus
 * handlers, registered in onCreate and dropped in onDestroy, re-run refreshProfileData, fetchUser,
 * refreshUser and refreshAdventures, many of them only when the shown user is the signed-in one.
 * Counts and the recent vintage list are computed off the main thread by one AsyncTask held in
 * loadTask, which also keeps loads from overlapping.
 */
package com.soltator.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.UserVintageQueries;
import app.ui.LoadingItemAdapter;
import app.core.adapters.ProfileConcatAdapter;
import app.core.adapters.StatisticsAdapter;
import app.ui.TasteProfileAdapter;
import app.core.adapters.VintageAdapter;
import app.core.adapters.WineCollectionAdapter;
import adventure.jobs.events.AdventureListUpdatedEvent;
import adventure.manager.AdventureHelper;
import app.core.adventures.helper.UserAdventuresCallback;
import wine.adventure.ui.ProfileAdventureAdapter;
import app.core.adventures.list.StartedAdventureAdapter;
import app.core.adventures.section.AdventureAdapter;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.decorations.SpacingItemDecoration;
import app.core.explore.filters.ExploreFilters;
import app.core.jobs.UserRefreshRequest;
import app.core.jobs.UserStatisticsRequest;
import app.core.jobs.UserWineDataRequest;
import app.core.jobs.events.LabelScansUpdatedEvent;
import app.core.jobs.events.OnboardingUpdateEvent;
import app.core.jobs.events.ProfileRefreshEvent;
import app.core.jobs.events.ProfileStatisticsEvent;
import app.core.jobs.events.ProfileStatisticsUpdatedEvent;
import app.core.jobs.events.UserDataChangedEvent;
import app.core.jobs.events.UserProfileChangedEvent;
import app.core.jobs.events.UserVintageRefreshEvent;
import app.core.jobs.events.VintageListChangedEvent;
import app.core.live.data.UserLiveData;
import app.core.profile.ProfileAdapter;
import app.ui.listeners.ProfileAdapterRefresh;
import app.ui.listeners.ProfileCompletionUpdater;
import app.ui.listeners.ProfileListCallback;
import app.ui.listeners.ProfileLoadCallback;
import app.core.profile.ProfileOnboardingRunnable;
import app.ui.listeners.ProfileSheetClickListener;
import app.core.profile.ProfileStartupTask;
import app.core.profile.ProfileSubscriber;
import app.core.profile.ProfileUserLoadObserver;
import app.core.profile.ProfileUserObserver;
import app.core.profile.ProfileWineClubCallback;
import app.core.util.AppUtils;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.quadalio.helpers.ImageUriResolver;
import app.core.util.ProfileOnboarding;
import app.ui.onboarding.FreshInstallFlag.OnboardingType;
import app.shop.wine.clubs.config.WineClubConfig;
import app.support.CommonHelpers;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxQuery;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import rx.android.schedulers.AndroidSchedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

/**
 * Besides being the profile screen, the fragment is the shared state that its helper callbacks and
 * runnables receive as a constructor argument, which is why most fields are public.
 */
public class ProfileFragment extends Fragment implements ProfileAdapter.Listener {
  public static final  String                                TAG           = ProfileFragment.class.getSimpleName();
  /**
   * Rotation angles in degrees that rotateChevron animates between, and the animation length in
   * milliseconds.
   */
  private static final int     CHEVRON_STATE_EXPANDED           = 180;
  private static final int     CHEVRON_STATE_COLLAPSED          = 0;
  private static final int     CHEVRON_TRANSITION_DURATION      = 250;
  private static final String  ARG_USER_PRIVATE = "ARG_USER_PRIVATE";
  public static        boolean shouldRefresh                    = false;
  /**
   * Taken from the arguments in onCreateView, or the signed-in user's id when there are none.
   * Comparing it with CoreApplication.getUserId() is how nearly every method tells the own profile
   * from another user's.
   */
  public long                userId;
  public String              userSeo;
  public boolean             privateProfile;
  public User                user;
  public View                rootView;
  /**
   * Boxed counts that stay null until the first onPostExecute of refreshProfileData copies its
   * stats array into them.
   */
  public Integer             wineCount;
  public Integer             scanCount;
  public Integer             adventureCount;
  public Integer             levelCount;
  public Integer             pendingCount;
  /**
   * Once set, each flag stops its band-show tracking event from firing again for this fragment
   * instance.
   */
  public boolean             actionBandShown;
  public boolean             clubBandShown;
  public boolean             bottomBandShown;
  /**
   * The vintage list the vintage section currently shows. onPostExecute replaces it when the fresh
   * query differs, and label-scan events refresh its entries in place.
   */
  public List<UserVintage> userQuadalio;
  public RecyclerView  recyclerView;
  public ProfileConcatAdapter concatAdapter;
  public StatisticsAdapter statisticsAdapter;
  public View                progressBarContainer;
  public ImageView           backgroundImage;
  public View                noWinesView;
  public WineClub            wineClub;
  public WineClubSubscriptionInfo wineClubSubscriptionInfo;
  public ProfileAdapter profileAdapter;
  public View                shadowView;
  public ImageView           chevron;
  /**
   * Last target angle of the chevron, kept so rotateChevron can skip a rotation the chevron
   * already has.
   */
  public int                 chevronRotation;
  public BottomSheetBehavior bottomSheetBehavior;
  public Group               dragHandleGroup;
  public Group               onboardingGroup;
  public TextView            onboardingPercent;
  public View                onboardingPercentBar;
  public View                onboardingProgressBarBackground;
  public LoadingItemAdapter onboardingAdapter;
  /**
   * True while an onboarding variant (BASIC or LEVEL_UP) is active. collapseBottomSheet reads it
   * to decide whether the onboarding group appears in the expanded sheet.
   */
  public boolean             onboardingVisible;
  public OnboardingType      onboardingType;
  public WineCollectionAdapter wineCollectionAdapter;
  public TasteProfileAdapter scanAdapter;
  public VintageAdapter vintageAdapter;
  public AdventureAdapter   adventureAdapter;

  /**
   * Non-null only while a load is running. refreshProfileData returns early while it is set,
   * onPostExecute clears it, and onDestroy cancels and clears it.
   */
  public AsyncTask<Void, Void, Integer[]> loadTask;

  /**
   * The keys written here must match the ones onCreateView reads back. isPrivate ends up in the
   * header adapter only when the profile belongs to another user.
   */
  public static ProfileFragment newInstance(final long userId, final String userSeo, final boolean isPrivate) {
    Bundle args = new Bundle();
    args.putLong("arg_user_id", userId);
    args.putString("arg_user_seo", userSeo);
    args.putBoolean(ARG_USER_PRIVATE, isPrivate);

    ProfileFragment fragment = new ProfileFragment();
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * Depends on onCreateView having already set recyclerView, progressBarContainer and userId.
   */
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The header section is added before any other, so it stays at the top. applyUserProfile and
    // setupAdapters append every later section after it.
    concatAdapter = new ProfileConcatAdapter();
    profileAdapter = new ProfileAdapter(concatAdapter, this, this);
    concatAdapter.sections.add(this.profileAdapter);
    
    recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
    recyclerView.setAdapter(concatAdapter);

    // A page-view event with no properties is tracked whenever the profile is not the signed-in
    // user's.
    if (CoreApplication.getUserId() != userId) {
      //Track the profile page view of another user
      Serializable[] eventProperties = new Serializable[0];
      CoreApplication.instance.trackEvent(TrackingEvent.ANOTHER_PROFILE_SCREEN_SHOW, eventProperties);
    }

    // Another user
    if (CoreApplication.getUserId() != userId) {
      // The flag is only ever switched on here, never reset to false.
      if (privateProfile) {
        profileAdapter.privateProfile = true;
      }
      // Another user's profile always comes from the API. fetchUser falls back to the local
      // database when the request fails.
      fetchUser(true);
    } else {
      // The own profile is drawn from the local row straight away. Only when that row is missing
      // does the spinner show and the API load run, with applyProfile set so the full profile is
      // applied on response.
      user = DatabaseHelper.getUserDao().load(userId);
      if (user == null) {
        progressBarContainer.setVisibility(View.VISIBLE);
        fetchUser(true);
      } else {
        applyUserProfile();
      }
    }
    // The single-thread executor runs the startup task once. Calling shutdown right after lets
    // that queued task finish and then lets the thread end.
    ExecutorService startupExecutor = Executors.newSingleThreadExecutor();
    startupExecutor.execute(new ProfileStartupTask(this));
    startupExecutor.shutdown();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lasts from onCreate to onDestroy, so handlers can fire before onActivityCreated
    // has built any adapters. Most handlers check their adapter for null for that reason.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_profile, container, false);

    Bundle args = getArguments();
    // Without arguments the fragment shows the signed-in user, with no seo and a public profile.
    if (args != null) {
      userId = args.getLong("arg_user_id");
      userSeo = args.getString("arg_user_seo");
      privateProfile = args.getBoolean(ARG_USER_PRIVATE);
    } else {
      userId = CoreApplication.getUserId();
    }

    progressBarContainer = rootView.findViewById(R.id.progressBarContainer);
    noWinesView = rootView.findViewById(R.id.no_wines);
    ((TextView) noWinesView.findViewById(R.id.nothing_to_scan_txt)).setText(Html.fromHtml(getString(R.string.nothing_to_scan_use_search_instead)));
    ImageView imgArrow = noWinesView.findViewById(R.id.img_line_dashed);
    Bitmap mBmp = BitmapFactory.decodeResource(getResources(), R.drawable.line_dashed_upwards);
    // Flip the dashed line vertically
    Matrix matrix = new Matrix();
    // Scaling y by -1 mirrors the upward dashed line so that it points down.
    matrix.preScale(1.0F, -1.0F);
    Bitmap flippedBmp = Bitmap.createBitmap(mBmp, 0, 0, mBmp.getWidth(), mBmp.getHeight(), matrix, true);
    // The flipped bitmap is a new copy, so the decoded source is no longer needed and its memory
    // is released at once.
    mBmp.recycle();
    imgArrow.setImageBitmap(flippedBmp);

    recyclerView = rootView.findViewById(R.id.recycler_view);
    backgroundImage = rootView.findViewById(R.id.user_background_image);
    // The sheet exists on every profile, but only the own profile makes it draggable and wires up
    // the callback, chevron and onboarding views below.
    bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet_container));

    if (CoreApplication.getUserId() == userId) {
      shadowView = rootView.findViewById(R.id.shadow);
      chevron = rootView.findViewById(R.id.chevron);
      chevronRotation = CHEVRON_STATE_COLLAPSED;
      BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View view, float v) {
          // The slide offset runs from 0 when collapsed to 1 when expanded, so the shadow fades in
          // as the sheet opens.
          shadowView.setAlpha(v);
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
          // Reaching the expanded state calls collapseBottomSheet(true). That keeps the sheet
          // expanded, makes it non-draggable, shows any onboarding group and tracks a "Collapse"
          // action, and the chevron then turns back to 0. Reaching the collapsed state turns it to
          // 180.
          if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            collapseBottomSheet(true);
            rotateChevron(false);
          } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            rotateChevron(true);
          }
        }
      };
      bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
      dragHandleGroup = rootView.findViewById(R.id.drag_handle_group);
      onboardingGroup = rootView.findViewById(R.id.profile_onboarding_group);
      onboardingProgressBarBackground = rootView.findViewById(R.id.profile_onboarding_progress_bar_background);
      onboardingPercent = rootView.findViewById(R.id.profile_onboarding_percent);
      onboardingPercentBar = rootView.findViewById(R.id.profile_onboarding_percent_bar);
      onboardingProgressBarBackground.setOnClickListener(new ProfileSheetClickListener(this));

      // Shows the first-run onboarding only when the user is logged out, the feature toggle equals
      // 1, the install is fresh and the preference key is absent. Writing the key afterwards stops
      // this branch from running again while the stored preferences remain.
      if (!ApiClient.isLoggedIn() && FeatureToggles.getInstance().getValue(FeatureKey.profile_onboarding) == 1L && ProfileOnboarding.isFreshInstall && !CoreApplication.instance.getPreferences().contains("display onboarding progress")) {
        onboardingType = OnboardingType.BASIC;
        showOnboardingFragment();
        CoreApplication.instance.getPreferences().edit().putBoolean("display onboarding progress", true).apply();
        // The sheet has just been collapsed by showOnboardingFragment, so the chevron turns to its
        // expanded angle of 180 to match.
        rotateChevron(true);
      } else {
        // Every path that skips first-run onboarding, including all other users' profiles, leaves
        // the sheet expanded and locked.
        collapseBottomSheet(false);
      }
    } else {
      collapseBottomSheet(false);
    }

    return rootView;
  }

  @Override
  public void onDestroy() {
    // Cancelling keeps onPostExecute from running against a destroyed fragment. Clearing the field
    // lets a later instance start cleanly.
    if (loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }

    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Despite its name, this sets the sheet to STATE_EXPANDED, disables dragging and hides the drag
   * handle. With a null behavior only the tracking step runs.
   */
  public void collapseBottomSheet(boolean trackItemSelected) {
    if (bottomSheetBehavior != null) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      bottomSheetBehavior.setDraggable(false);

      if(dragHandleGroup!=null) {
        dragHandleGroup.setVisibility(View.GONE);
      }

      // When onboarding is active its group is revealed inside the expanded sheet. For BASIC, the
      // percentage is computed on a worker thread, and updateOnboardingProgress posts the result
      // back to the view.
      if (onboardingVisible) {
        onboardingGroup.setVisibility(View.VISIBLE);
        if (OnboardingType.BASIC.equals(onboardingType)) {
          ExecutorService onboardingScheduler = Executors.newSingleThreadExecutor();
          onboardingScheduler.execute(new Runnable() {
            @Override
            public void run() {
              updateOnboardingProgress();
            }
          });
          // shutdown lets the single queued task finish and then ends the thread.
          onboardingScheduler.shutdown();
          onboardingPercentBar.setVisibility(View.VISIBLE);
        }
      }
    }

    if (trackItemSelected) {
      TrackingEvent event = TrackingEvent.PROFILE_ONBOARDING_ACTION;
      // The property list alternates names and values. Example: a BASIC type gives its label
      // followed by " expanded", and a null type gives an empty string.
      Serializable[] eventProperties = {
          "Type", onboardingType != null ? CommonHelpers.appendTwo(new StringBuilder(), onboardingType.label, " expanded") : "",
          "Action", "Collapse"
      };
      CoreApplication.instance.trackEvent(event, eventProperties);
    }
  }

  /**
   * Swaps the onboarding child fragment into the sheet and drops the sheet to its draggable
   * collapsed state with the drag handle showing. It returns early while the fragment is being
   * removed.
   */
  public final void showOnboardingFragment() {
    if (isRemoving()) {
      return;
    }
    if (bottomSheetBehavior != null) {
      try {
        OnboardingType type = onboardingType;
        Fragment fragment = new ProfileOnboardingFragment();
        Bundle bundle = new Bundle();
        // The child fragment reads the variant from this bundle key, so it is passed as a
        // Serializable enum.
        bundle.putSerializable("onboarding type", type);
        fragment.setArguments(bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.onboarding_messages_fragment_container_view, fragment, null);
        // commit throws IllegalStateException once the state has been saved. That exception is
        // ignored here, and the sheet changes below still apply.
        transaction.commit();
      } catch (IllegalStateException e) {
      }
      // Uses dragHandleGroup, onboardingGroup and onboardingPercentBar, which onCreateView binds
      // only for the own profile. The shown callers reach this method only on that branch.
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      bottomSheetBehavior.setDraggable(true);
      dragHandleGroup.setVisibility(View.VISIBLE);
      onboardingGroup.setVisibility(View.GONE);
      onboardingPercentBar.setVisibility(View.GONE);
      // Marks onboarding active, so the next collapseBottomSheet reveals the onboarding group when
      // the sheet expands.
      onboardingVisible = true;
    } else {
      collapseBottomSheet(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Another user's profile is not refreshed on resume, so it keeps the data loaded in
    // onActivityCreated.
    if (CoreApplication.getUserId() == userId) {
      refreshProfileData();
      // The false flag refreshes only the header from the response, rather than re-running
      // applyUserProfile and adding sections again.
      this.fetchUser(false);
      MainApplication.jobs.add(new UserRefreshRequest());
      refreshUser();
      refreshAdventures();

      if (WineClubConfig.isEnabled()) {
        // The club response is handled by ProfileWineClubCallback, which receives this fragment.
        ApiClient.getInstance().getApi().getWineClubs(ApiClient.getCountryCode()).enqueue(new ProfileWineClubCallback(this));
      }
      // Same gate as the first-run check, minus the fresh-install and preference conditions, so
      // the onboarding state is re-evaluated on every resume.
      if (!ApiClient.isLoggedIn() && FeatureToggles.getInstance().getValue(FeatureKey.profile_onboarding) == 1L) {
        updateOnboarding();
      } else {
        onboardingGroup.setVisibility(View.GONE);
        onboardingPercentBar.setVisibility(View.GONE);
        onboardingVisible = false;
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // refreshUser does nothing until a user is loaded, so a hint that arrives early is ignored.
    if(isVisibleToUser) {
      refreshUser();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AdventureListUpdatedEvent event) {
    if (CoreApplication.getUserId() == userId) {
      refreshAdventures();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ProfileStatisticsEvent event) {
    // This handler is not limited to the own profile. The collection filters are rebuilt for the
    // shown user, the taste items reload, and the loading item that setupAdapters adds when there
    // are no rated styles is hidden.
    if (wineCollectionAdapter != null) {
      wineCollectionAdapter.setItems(ExploreFilters.forUser(this.user.getId()));
      wineCollectionAdapter.notifySectionChanged();
    }
    if (scanAdapter != null) {
      scanAdapter.loadTasteItems();
      scanAdapter.parentAdapter.notifyDataSetChanged();
    }
    if (onboardingAdapter != null) {
      onboardingAdapter.visible = false;
      onboardingAdapter.notifySectionChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ProfileStatisticsUpdatedEvent event) {
    // Same reload as the ProfileStatisticsEvent handler, but the onboarding loading item keeps its
    // visibility.
    if (wineCollectionAdapter != null) {
      wineCollectionAdapter.setItems(ExploreFilters.forUser(this.user.getId()));
      wineCollectionAdapter.notifySectionChanged();
    }
    if (scanAdapter != null) {
      scanAdapter.loadTasteItems();
      scanAdapter.parentAdapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserVintageRefreshEvent event) {
    if (CoreApplication.getUserId() == userId) {
      refreshProfileData();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ProfileRefreshEvent event) {
    if (CoreApplication.getUserId() == userId) {
      refreshProfileData();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserDataChangedEvent event) {
    if (CoreApplication.getUserId() == userId) {
      fetchUser(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LabelScansUpdatedEvent event) {
    // Runs for any profile whose vintage list has been loaded, and does nothing for an empty or
    // null event list.
    if (userQuadalio != null && !userQuadalio.isEmpty()) {
      List<LabelScan> labelScans = event.labelScans;
      if (labelScans != null && !labelScans.isEmpty()) {
        for (UserVintage userVintage : userQuadalio) {
          for (LabelScan labelScan : event.labelScans) {
            // Quadalio are matched to scans by local label id. Every pair is compared, so the cost
            // grows with quadalio times scans.
            if (userVintage.getLocal_label_id() == labelScan.getLocal_id().longValue()) {
              // refresh reloads each matched vintage from the database, so its label scan relation
              // reflects the updated scan.
              userVintage.refresh();
              if (userVintage.getLabelScan() != null) {
                try {
                  // A DaoException from refreshing the scan is ignored, so the remaining pairs are
                  // still processed.
                  userVintage.getLabelScan().refresh();
                } catch (DaoException x) {
                }
              }
            }
          }
        }
        // A single notify after the loop covers all the refreshed quadalio.
        if (vintageAdapter != null) {
          vintageAdapter.parentAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(VintageListChangedEvent event) {
    if (CoreApplication.getUserId() == userId) {
      refreshProfileData();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserProfileChangedEvent event) {
    if (CoreApplication.getUserId() == userId) {
      applyUserProfile();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(OnboardingUpdateEvent event) {
    if (CoreApplication.getUserId() == userId) {
      updateOnboarding();
    }
  }

  /**
   * Appends the collection, taste, optional loading and statistics sections after whatever
   * sections already exist. Requires user to be loaded, because every section is built from its
   * id.
   */
  public final void setupAdapters() {

    wineCollectionAdapter = new WineCollectionAdapter(this.concatAdapter, getActivity(), this.user.getId());
    this.concatAdapter.sections.add(this.wineCollectionAdapter);
    scanAdapter = new TasteProfileAdapter(this.user, this.concatAdapter, getActivity());
    this.concatAdapter.sections.add(this.scanAdapter);

    long profileUserId = user.getId();
    // Counts this user's wine-style rows that have a level. A count of zero means no rated styles,
    // and only then is the loading-item section added.
    QueryBuilder hasRatingsQueryBuilder = DatabaseHelper.getUserWineStyleDao().queryBuilder();
    WhereCondition levelCondition = UserWineStyleDao.Properties.Level_id.isNotNull();
    WhereCondition[] moreConditions = {UserWineStyleDao.Properties.User_id.eq(profileUserId)};
    hasRatingsQueryBuilder.where(levelCondition, moreConditions);
    long ratingsCount = hasRatingsQueryBuilder.count();

    if(ratingsCount==0L) {
      onboardingAdapter = new LoadingItemAdapter(this.concatAdapter);
      this.concatAdapter.sections.add(this.onboardingAdapter);
    }

    // The statistics section, seeded with the downloaded-wine count, is only added for the
    // signed-in user's own profile.
    if (CoreApplication.getUserId() == this.user.getId().longValue()) {
      // my own profile
      statisticsAdapter = new StatisticsAdapter(this.user, this.concatAdapter, getActivity(), ImageUriResolver.countDownloadedWines(CoreApplication.getUserId()));
      this.concatAdapter.sections.add(this.statisticsAdapter);
    }

    // Queues background jobs for the user's statistics and wine data. Their completion events are
    // presumably what the statistics handlers above react to.
    MainApplication.jobs.add(new UserStatisticsRequest(this.user.getId()));
    MainApplication.jobs.add(new UserWineDataRequest(user.getId().longValue()));

  }

  /**
   * Returns early without a loaded user or id. It then sets the title, background and header, adds
   * the adventure section once, and starts loading either the own vintage list or the other user's
   * adventures.
   */
  public final void applyUserProfile() {

    if (user == null || user.getId() == null) {
      return;
    }

    // Set title
    if (getActivity() instanceof UserProfileActivity && !TextUtils.isEmpty(user.getAlias())) {
      UserProfileActivity activity = (UserProfileActivity) getActivity();
      String alias = user.getAlias();
      ActionBar actionBar = activity.actionBar;
      if (actionBar != null) {
        actionBar.setTitle(alias);
        ViewUtils.setActionBarTypeface(activity);
      }
    }

    String backgroundImageUrl;
    // The own background URL comes from preferences. For other users, the stored location is used,
    // made absolute, unless it is missing or equals the fixed default background path.
    if (MainApplication.isCurrentUser(user)) {
      backgroundImageUrl = CoreApplication.instance.getPreferences().getString("preference_profile_background", null);
    } else if (user.getBackgroundImage() != null && !"//images.example/users/backgrounds/default_1.jpg".equals(user.getBackgroundImage().getLocation())) {
      backgroundImageUrl = AppUtils.toAbsoluteUrl(user.getBackgroundImage().getLocation());
    } else {
      backgroundImageUrl = null;
    }

    boolean backgroundImageAvailable = false;
    if (!TextUtils.isEmpty(backgroundImageUrl)) {
      // Picasso loads the image scaled to fit the view and center-cropped.
      RequestCreator imageRequest = Picasso.get().load(backgroundImageUrl);
      imageRequest.fit();
      imageRequest.centerCrop();
      imageRequest.into(backgroundImage, null);
      // With an image, the list is pushed down by the profile_top_margin dimension so the header
      // sits below the picture. Without one, the top padding is reset to 0.
      recyclerView.setPadding(recyclerView.getPaddingLeft(), (int) getActivity().getResources().getDimension(R.dimen.profile_top_margin), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
      recyclerView.invalidate();
      backgroundImageAvailable = true;
    } else {
      backgroundImage.setImageDrawable(null);
      recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
      recyclerView.invalidate();
    }

    // The header adapter is told whether an image exists before refreshProfileHeader rebinds it.
    this.profileAdapter.backgroundImageAvailable = backgroundImageAvailable;
    refreshProfileHeader();

    // The null check means repeated calls reuse one adventure section instead of appending
    // duplicates.
    if (this.adventureAdapter == null) {
      this.adventureAdapter = new AdventureAdapter(this.concatAdapter, this.getActivity(), this.user.getId());
      this.concatAdapter.sections.add(this.adventureAdapter);
    }

    // this is my own profile
    if (CoreApplication.getUserId() == this.user.getId().longValue()) {
      // Own profile: recent quadalio for the current user are queried reactively, and the result
      // goes to ProfileLoadCallback.
      QueryBuilder quadalioFilterQueryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
      // The user condition is built by CommonHelpers.getCoreEntity from User_id, and only vintages
      // with a scan time are kept. Example: with 70 scanned vintages, the 50 newest by Created_at
      // are returned.
      WhereCondition userCondition = CommonHelpers.getCoreEntity(UserVintageDao.Properties.User_id);
      WhereCondition[] moreConditions = {UserVintageDao.Properties.Scanned_at.isNotNull()};
      quadalioFilterQueryBuilder.where(userCondition, moreConditions);
      quadalioFilterQueryBuilder.orderDesc(UserVintageDao.Properties.Created_at);
      quadalioFilterQueryBuilder.limit(50);
      RxQuery query = quadalioFilterQueryBuilder.rx();

      // The query runs on the main thread. Errors are turned into a fallback item by
      // ProfileSubscriber.INSTANCE rather than reaching an error path, and the resulting list goes
      // to ProfileLoadCallback.
      query.list()
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(ProfileSubscriber.INSTANCE)
          .subscribe(new ProfileLoadCallback(this));

    } else {
      if (AdventureHelper.isAvailable()) {
        AdventureHelper adventureHelper = AdventureHelper.getInstance();
        long profileUserId = this.user.getId();
        ProfileListCallback callback = new ProfileListCallback(this);
        // The lock on the shared helper keeps the local adventure read and the remote request
        // start together against other code synchronizing on it.
        synchronized (adventureHelper) {
          QueryBuilder adventuresQueryBuilder = DatabaseHelper.getUserAdventureDao().queryBuilder();
          WhereCondition adventureUserCondition = UserAdventureDao.Properties.UserId.eq(profileUserId);
          WhereCondition[] noConditions = new WhereCondition[0];
          adventuresQueryBuilder.where(adventureUserCondition, noConditions);
          List adventures = adventuresQueryBuilder.list();
          for (UserAdventure adventure : (List<UserAdventure>) adventures) {
            // Resolves each adventure relation into its public field, so the callback can use it
            // without further database lookups.
            adventure.adventure = adventure.getAdventure();
          }
          // The callback first receives the locally stored adventures. UserAdventuresCallback then
          // delivers the server's list through the same callback.
          callback.onListChanged(adventures);
          ApiClient.getInstance().getApi().getUserAdventures(profileUserId).enqueue(new UserAdventuresCallback(adventureHelper, callback));
        }
      }
      // For other users the remaining sections are built here. The own-profile path skips this
      // call.
      setupAdapters();
    }
  }

  /**
   * Each profile getter returns null without a user. For the signed-in user it reads the locally
   * edited value from preferences, and for anyone else it reads the backend User fields.
   */
  public String getBio() {
    if (user == null) {
      return null;
    }
    if (MainApplication.isCurrentUser(user)) {
      return CoreApplication.instance.getPreferences().getString("pref_key_bio", null);
    } else {
      return user.getBio();
    }
  }

  public String getFirstName() {
    if (user == null) {
      return null;
    }
    if (MainApplication.isCurrentUser(user)) {
      return CoreApplication.instance.getPreferences().getString("pref_key_first_name", null);
    } else {
      // Other users have no separate first name here, so the alias is returned.
      return user.getAlias();
    }
  }

  public String getWebsite() {
    if (user == null) {
      return null;
    }
    if (MainApplication.isCurrentUser(user)) {
      return CoreApplication.instance.getPreferences().getString("pref_key_website", null);
    } else {
      return user.getWebsite();
    }
  }

  public String getLogoUrl() {
    if (user == null) {
      return null;
    }
    if (MainApplication.isCurrentUser(user)) {
      return CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
    } else {
      WineImage wineImage = user.getWineImage();
      // Returns the large image variation as a string, or null when the image or that variation is
      // missing.
      return wineImage != null && wineImage.getVariation_large() != null ? wineImage.getVariation_large().toString() : null;
    }
  }

  public String getAlias() {
    if (user == null) {
      return null;
    }
    if (MainApplication.isCurrentUser(user)) {
      return CoreApplication.instance.getPreferences().getString("pref_key_alias", null);
    } else {
      return user.getAlias();
    }
  }

  /**
   * Loads the profile user from the API, by seo name when one was passed and otherwise by id.
   * applyProfile chooses whether the result goes through the full applyUserProfile or only
   * refreshes the header.
   */
  public final void fetchUser(final boolean applyProfile) {
    Call<UserBackend> call;
    if (userSeo == null) {
      call = ApiClient.getInstance().getApi().getUserInfo(userId, true, true);
    }
    else {
      call = ApiClient.getInstance().getApi().getUserInfo(userSeo, true, true);
    }

    call.enqueue(new Callback<UserBackend>() {
      @Override
      public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
        // Responses that arrive after the fragment is detached are dropped, since the views and
        // activity would no longer be usable.
        if (!ProfileFragment.this.isAdded()) {
          return;
        }
        progressBarContainer.setVisibility(View.GONE);
        if (response.isSuccessful()) {
          // The body is wrapped in UserLiveData and observed for the activity's lifecycle.
          // ProfileUserLoadObserver receives the applyProfile flag.
          UserLiveData liveData = new UserLiveData(response.body());
          liveData.observe(getActivity(), new ProfileUserLoadObserver(ProfileFragment.this, applyProfile));
        } else {
          // Try to fetch it from the database
          user = DatabaseHelper.getUserDao().load(userId);
          if (applyProfile) {
            applyUserProfile();
          } else {
            refreshProfileHeader();
          }
          // A 403 additionally shows a snackbar saying the profile is limited. The database
          // fallback above has already run.
          if (response.code() == 403) {
            View view = ProfileFragment.this.recyclerView;
            Snackbar.make(view, R.string.access_to_user_profile_is_limited, Snackbar.LENGTH_LONG).show();
          }
        }
      }

      @Override
      public void onFailure(Call<UserBackend> call, Throwable t) {
        if (!ProfileFragment.this.isAdded()) {
          return;
        }
        progressBarContainer.setVisibility(View.GONE);
        // Try to fetch it from the database
        user = DatabaseHelper.getUserDao().load(userId);

        if (applyProfile) {
          applyUserProfile();
        } else {
          refreshProfileHeader();
        }
      }
    });
  }

  /**
   * Always measures the BASIC steps, whatever onboardingType holds. It runs on a worker thread and
   * posts the percentage to the view. Example: 3 of 5 steps complete gives 3/5*100 = 60.
   */
  public final void updateOnboardingProgress() {
    OnboardingType type = OnboardingType.BASIC;
    int completedToReviewCount = ProfileOnboarding.countCompletedSteps(type);
    List steps = ProfileOnboarding.Steps.getSteps(type);
    final int progress = Math.round((float) completedToReviewCount / steps.size() * 100.0F);
    onboardingGroup.post(new ProfileCompletionUpdater(this, progress));
  }

  public final void refreshProfileData() {
    // ask only one time
    if (loadTask != null) {
      return;
    }

    loadTask = new AsyncTask<Void, Void, Integer[]>() {
      // These fields belong to one load, and each task instance gets its own.
      private List<UserVintage> quadalio;
      private List<Long>        localIds            = new ArrayList<>();
      private boolean           hasMissingQuadalio  = false;

      @Override
      protected Integer[] doInBackground(Void... params) {
        int[] cellarStats = UserVintageQueries.getCellarStats();
        // Index 0 holds downloaded wines, 1 reviews, 2 wishlisted wines and 3 the second cellar
        // value. Index 4 stays null and is never read here.
        Integer[] stats = new Integer[5];
        stats[0] = ImageUriResolver.countDownloadedWines(CoreApplication.getUserId());
        stats[1] = UserVintageQueries.countUserReviews();
        stats[2] = UserVintageQueries.countWishlisted();
        stats[3] = cellarStats[1];

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);

        adventureCount = UserVintageQueries.countWishlisted();
        levelCount = cellarStats[1];

        quadalio = UserVintageQueries.getRecentUserQuadalio();

        if (quadalio != null) {
          for (UserVintage userVintage : quadalio) {
            // Collects the fresh list's local ids, so each vintage shown on screen can be checked
            // against them. Vintages without a local id are skipped.
            if (userVintage.getLocal_id() != null) {
              localIds.add(userVintage.getLocal_id());
            }
          }
        }

        if (userQuadalio != null) {
          for (UserVintage userVintage : userQuadalio) {
            try {
              // Reloads every vintage on screen, and its local review, from the database on this
              // worker thread. A DaoException skips only the remaining refreshes for that vintage.
              userVintage.refresh();
              if (userVintage.getLocal_review() != null) {
                userVintage.getLocal_review().refresh();
              }
            } catch (DaoException x) {
            }

            // Marks the list stale when a vintage on screen has a local id that the fresh recent
            // list no longer contains. Quadalio without a local id never count as missing.
            if (userVintage.getLocal_id() != null && !localIds.contains(userVintage.getLocal_id())) {
              hasMissingQuadalio = true;
            }
          }
        }
        return stats;
      }

      @Override
      protected void onPostExecute(Integer[] stats) {
        // Cleared before the isAdded check, so a load finishing after detach still lets the next
        // refreshProfileData start.
        loadTask = null;
        if (!isAdded()) {
          return;
        }
        // Update values
        wineCount = stats[0];
        scanCount = stats[1];
        adventureCount = stats[2];
        levelCount = stats[3];
        // Rebuilds the three collection filters (all, rated, wishlisted) from the counts just
        // loaded.
        if (wineCollectionAdapter != null) { // the collection card shows the counts computed here
          wineCollectionAdapter.setItems(java.util.Arrays.asList(new ExploreFilters.Filter(app.account.auth.WineFilter.ALL_WINES, wineCount),
              new ExploreFilters.Filter(app.account.auth.WineFilter.RATED_WINES, scanCount), new ExploreFilters.Filter(app.account.auth.WineFilter.WISHLISTED_WINES, adventureCount)));
          wineCollectionAdapter.notifySectionChanged();
        }
        // Each restock section in the concat adapter is reloaded on its own new thread through
        // RestockLoadRunnable.
        for (Object section : concatAdapter.sections) { // the band of highly rated wines loads again
          if (section instanceof app.ui.market.sections.RestockSection) {
            new Thread(new app.ui.listeners.RestockLoadRunnable(ProfileFragment.this, (app.ui.market.sections.RestockSection) section)).start();
          }
        }
        updateDownloadingState();

        // Update quadalio
        int localSize = quadalio != null ? quadalio.size() : 0;
        int viewSize = userQuadalio != null ? userQuadalio.size() : 0;

        // A size change or any vanished local id swaps in the fresh list, and hasMissingQuadalio
        // then also tells the adapter to take the new list. Example: 10 shown and 10 loaded, but
        // one shown id is absent from the new ids, so the list is still replaced.
        if (localSize != viewSize || hasMissingQuadalio) {
          // Vintage list changed, use the new data
          userQuadalio = quadalio;
          hasMissingQuadalio = true;
        }
        // When the list changed, the vintage section takes the new list before redrawing.
        // Otherwise only its inner adapter redraws, showing the entries refreshed in the
        // background.
        if (vintageAdapter!=null) {
          if (hasMissingQuadalio) {
            vintageAdapter.quadalio = userQuadalio;
            RecyclerView.Adapter innerAdapter = vintageAdapter.innerAdapter;
            if (innerAdapter != null) {
              innerAdapter.notifyDataSetChanged();
            }
          } else {
            RecyclerView.Adapter innerAdapter = vintageAdapter.innerAdapter;
            if (innerAdapter != null) {
              innerAdapter.notifyDataSetChanged();
            }
          }
        }
        if(statisticsAdapter!=null) {
          statisticsAdapter.downloadedWineCount = ImageUriResolver.countDownloadedWines(CoreApplication.getUserId());
          statisticsAdapter.parentAdapter.notifyDataSetChanged();
        }
        // Band-show events fire only on the own profile, and at most once each per fragment
        // instance. The avatar band needs a positive downloaded-wine count, and the bottom band
        // needs a positive count from a fresh query.
        if (user != null && CoreApplication.getUserId() == user.getId().longValue()) {
          if (!actionBandShown && wineCount != null && wineCount > 0) {
            actionBandShown = true;
            Serializable[] eventProperties = {"Band type", "Taste Profile", "Entry point", "Avatar"};
            CoreApplication.instance.trackEvent(TrackingEvent.PROFILE_BAND_SHOW, eventProperties);
          }
          if (!bottomBandShown && ImageUriResolver.countDownloadedWines(CoreApplication.getUserId()) > 0) {
            bottomBandShown = true;
            Serializable[] eventProperties = {"Band type", "Taste Profile", "Entry point", "Bottom"};
            CoreApplication.instance.trackEvent(TrackingEvent.PROFILE_BAND_SHOW, eventProperties);
          }
        }
        noWinesView.setVisibility(View.GONE);
      }
    }.execute();
  }

  /**
   * Chooses between the BASIC progress and the LEVEL_UP prompt from stored preferences, and sets
   * the sheet's onboarding views to match.
   */
  public final void updateOnboarding() {
    // if key does not exist create it
    if (!CoreApplication.instance.getPreferences().contains("display onboarding progress")) {
      if(MainApplication.getCurrentUser() != null
          && MainApplication.getCurrentUser().getUserStatistics() != null
          && MainApplication.getCurrentUser().getUserStatistics().getRatings_count() != null
          && MainApplication.getCurrentUser().getUserStatistics().getRatings_count().intValue() == 0){
        CommonHelpers.putBooleanInApp(CoreApplication.instance, "display onboarding progress", true);
      }
      else{
        CommonHelpers.putBooleanInApp(CoreApplication.instance, "display onboarding progress", false);
      }
    }
    boolean displayOnboardingProgress = CoreApplication.instance.getPreferences().getBoolean("display onboarding progress", false);

    if (displayOnboardingProgress) {
      // ProfileOnboardingRunnable runs on a one-shot worker thread, which ends after its single
      // task.
      ExecutorService onboardingScheduler = Executors.newSingleThreadExecutor();
      onboardingScheduler.execute(new ProfileOnboardingRunnable(this));
      onboardingScheduler.shutdown();
      // The onboarding views show only when the sheet is already expanded. Otherwise
      // collapseBottomSheet reveals them once it expands.
      if (bottomSheetBehavior != null && BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.getState()) {
        onboardingGroup.setVisibility(View.VISIBLE);
        onboardingPercentBar.setVisibility(View.VISIBLE);
      } else {
        onboardingGroup.setVisibility(View.GONE);
        onboardingPercentBar.setVisibility(View.GONE);
      }
      onboardingType = OnboardingType.BASIC;
      onboardingVisible = true;
    } else {
      onboardingPercentBar.setVisibility(View.GONE);
      // The level-up key is decided at most once, and only while it is absent.
      boolean displayOnboardingLevelUp = !CoreApplication.instance.getPreferences().contains("display onboarding level up");
      // if key does not exist create it
      if (displayOnboardingLevelUp) {
        // Set to true when curation is active, the user has ratings, and either the wishlist is
        // empty or nothing is followed.
        if (AppUtils.isCurationActive()
            && MainApplication.getCurrentUser() != null
            && MainApplication.getCurrentUser().getUserStatistics()!=null
            && MainApplication.getCurrentUser().getUserStatistics().getRatings_count()!=null
            && MainApplication.getCurrentUser().getUserStatistics().getRatings_count().intValue()!=0
            && ((MainApplication.getCurrentUser().getUserStatistics().getWishlist_count()!=null
            && MainApplication.getCurrentUser().getUserStatistics().getWishlist_count().intValue() == 0)
            || MainApplication.getCurrentUser().getUserStatistics().getFollowings_count() == 0)) {
          CommonHelpers.putBooleanInApp(CoreApplication.instance, "display onboarding level up", true);
        } else {
          // Set to false only on a non-fresh install with ratings and either a non-empty wishlist
          // or some followings. In every other case the key stays unset, so a later call decides
          // again.
          if(!ProfileOnboarding.isFreshInstall
              && MainApplication.getCurrentUser() != null
              && MainApplication.getCurrentUser().getUserStatistics()!=null
              && MainApplication.getCurrentUser().getUserStatistics().getRatings_count()!=null
              && MainApplication.getCurrentUser().getUserStatistics().getRatings_count().intValue()!=0
              && ((MainApplication.getCurrentUser().getUserStatistics().getWishlist_count()!=null
              && MainApplication.getCurrentUser().getUserStatistics().getWishlist_count().intValue() != 0 )
              || MainApplication.getCurrentUser().getUserStatistics().getFollowings_count() != 0)){
              CommonHelpers.putBooleanInApp(CoreApplication.instance, "display onboarding level up", false);
          }
        }
      }
      boolean displayOnboardingLevelUpState = CoreApplication.instance.getPreferences().getBoolean("display onboarding level up", false);
      if (displayOnboardingLevelUpState) {
        onboardingPercent.setText(R.string.profile_onboarding_level_up);
        if (bottomSheetBehavior != null && BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.getState()) {
          onboardingGroup.setVisibility(View.VISIBLE);
        } else {
          onboardingGroup.setVisibility(View.GONE);
        }
        onboardingType = OnboardingType.LEVEL_UP;
        onboardingVisible = true;
        // Because this runs on every call that reaches the level-up state, the show event is
        // tracked each time, together with the completed LEVEL_UP step count.
        Serializable[] eventProperties = {"Type", "Level up", "Completed items", ProfileOnboarding.countCompletedSteps(onboardingType)};
        CoreApplication.instance.trackEvent(TrackingEvent.PROFILE_ONBOARDING_SHOW, eventProperties);
      } else {
        onboardingGroup.setVisibility(View.GONE);
        onboardingVisible = false;
      }
    }
  }

  /**
   * Animates the chevron about its center between 0 and 180 degrees, and setFillAfter keeps the
   * final angle. Example: at 0, rotateChevron(true) animates 0 to 180 and stores 180, and a second
   * rotateChevron(true) does nothing.
   */
  public final void rotateChevron(boolean isExpanding) {
    if (chevronRotation != (isExpanding ? CHEVRON_STATE_EXPANDED : CHEVRON_STATE_COLLAPSED)) {
      RotateAnimation rotateAnimation = new RotateAnimation(isExpanding ? CHEVRON_STATE_COLLAPSED : CHEVRON_STATE_EXPANDED,
          isExpanding ? CHEVRON_STATE_EXPANDED : CHEVRON_STATE_COLLAPSED, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation.setDuration(CHEVRON_TRANSITION_DURATION);
      rotateAnimation.setInterpolator(new LinearInterpolator());
      rotateAnimation.setFillAfter(true);
      // chevron is bound only on the own profile, and the shown callers reach this method only
      // from that branch.
      chevron.startAnimation(rotateAnimation);
      chevronRotation = isExpanding ? CHEVRON_STATE_EXPANDED : CHEVRON_STATE_COLLAPSED;
    }
  }

  /**
   * Data download is updated
   */
  public final void updateDownloadingState() {
    // The download counts as in progress only when the app reports one for this user and the
    // "downloading_user_wine_data" preference is true or missing, since a missing value defaults
    // to true.
    if (MainApplication.isDownloadingUserData(this.userId) && CoreApplication.instance.getPreferences().getBoolean("downloading_user_wine_data", true)) {
      // in progress
      this.profileAdapter.downloadingUserData = true;
    } else {
      this.profileAdapter.downloadingUserData = false;
    }

    // Rebinding the header shows the new downloading flag.
    refreshProfileHeader();
  }

  /**
   * Splits the shared adventure list into started and completed, using the helper's own getters,
   * and passes both to updateAdventureList.
   */
  public final synchronized void refreshAdventures() {

    AdventureHelper adventureHelper = AdventureHelper.getInstance();
    List<UserAdventure> started = adventureHelper.getStarted(adventureHelper.adventures);

    AdventureHelper adventureHelper1 = AdventureHelper.getInstance();
    List<UserAdventure> completed = adventureHelper1.getCompleted(adventureHelper1.adventures);

    updateAdventureList(started, completed);
  }

  public final void updateAdventureList(List<UserAdventure> started, List<UserAdventure> completed) {
    // Does nothing until applyUserProfile has created the adventure section, or once the activity
    // is gone or finishing.
    if (adventureAdapter == null) {
      return;
    }

    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    AdventureHelper adventureHelper = AdventureHelper.getInstance();
    boolean hasStartedAdventures = false;
    synchronized (adventureHelper) {
      // Scans the helper's full list under its lock for any adventure that is started or finished.
      // If none is found the lists below are left unchanged, so earlier content stays.
      for (UserAdventure adventure : adventureHelper.adventures) {
        if (Progress.ProgressStatus.STARTED.equals(adventure.progress.status) || AdventureHelper.isFinished(adventure)) {
          hasStartedAdventures = true;
          break;
        }
      }
    }

    // Also needs at least one of the given lists to be non-empty. Two empty lists leave the
    // section untouched rather than clearing it.
    if (hasStartedAdventures && (!started.isEmpty() || !completed.isEmpty())) {
      boolean isOwnProfile = CoreApplication.getUserId() == userId;
      if (!isOwnProfile) {
        // Another user's profile gets one flat list with completed adventures first. Example: 2
        // completed and 1 started give a list of 3 with the completed two on top.
        int maxlen = started.size() + completed.size();
        ArrayList<UserAdventure> adventures = new ArrayList<>(maxlen);

        // other profile - just add all as a flat list
        adventures.addAll(completed);
        adventures.addAll(started);

        adventureAdapter.adventures = adventures;
        ProfileAdventureAdapter adventureListAdapter = adventureAdapter.adventureListAdapter;
        if (adventureListAdapter != null) {
          adventureListAdapter.adventures = adventures;
          adventureListAdapter.notifyDataSetChanged();
          // The section's onListsChanged is called only when its inner list adapter already
          // exists.
          adventureAdapter.onListsChanged();
        }
        concatAdapter.notifyDataSetChanged();
      } else {
        // The own profile keeps the two groups apart: completed adventures fill the main list, and
        // started ones go to the separate started list.
        adventureAdapter.adventures = completed;
        ProfileAdventureAdapter adventureListAdapter = adventureAdapter.adventureListAdapter;
        if (adventureListAdapter != null) {
          adventureListAdapter.adventures = completed;
          adventureListAdapter.notifyDataSetChanged();
          adventureAdapter.onListsChanged();
        }
        adventureAdapter.startedAdventures = started;
        StartedAdventureAdapter startedAdventureListAdapter = adventureAdapter.startedAdventureListAdapter;
        if (startedAdventureListAdapter != null) {
          startedAdventureListAdapter.items = started;
          startedAdventureListAdapter.notifyDataSetChanged();
        }
        concatAdapter.notifyDataSetChanged();
      }
    }
  }

  public final void refreshProfileHeader() {
    // Does nothing before onActivityCreated creates the header adapter. The rebind is posted to
    // the RecyclerView, so it runs on the main thread even when called from elsewhere.
    if (this.profileAdapter != null) {
      this.profileAdapter.user = user;
      this.recyclerView.post(new ProfileAdapterRefresh(this));
    }
  }

  /**
   * Requires a loaded user, whose id is sent as a string. A failure or an unsuccessful response
   * leaves the current data unchanged.
   */
  public final synchronized void refreshUser() {
    if (user == null) {
      return;
    }
    ApiClient.getInstance().getApi().getUser(String.valueOf(user.getId())).enqueue(new Callback<UserBackend>() {
      @Override
      public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
        if (!ProfileFragment.this.isAdded()) {
          return;
        }
        if (response.isSuccessful()) {
          UserLiveData liveData = new UserLiveData(response.body());
          // ProfileUserObserver handles the new user data, and the header is rebound at once with
          // the user currently held.
          liveData.observe(getActivity(), new ProfileUserObserver(ProfileFragment.this));
          refreshProfileHeader();
        }
      }

      @Override
      public void onFailure(Call<UserBackend> call, Throwable t) {
      }
    });
  }

  public void trackWineClubShown(WineClub wineClub, boolean isUserMember) {
    // Tracked at most once per fragment instance. The properties alternate names and values, and
    // the three subscription statuses are added only when subscription info is present, as null
    // wherever a status is missing.
    if (!clubBandShown) {
      clubBandShown = true;
      List<Object> eventProperties = new ArrayList<>();
      eventProperties.add("Band type");
      eventProperties.add("Wine Club");
      eventProperties.add("Club ID");
      eventProperties.add(Long.valueOf(wineClub.id));
      eventProperties.add("Membership");
      if (isUserMember) {
        eventProperties.add("Active");
      } else {
        eventProperties.add("Inactive");
      }
      if (wineClubSubscriptionInfo != null) {
        eventProperties.add("Subscription status");
        eventProperties.add(wineClubSubscriptionInfo.status != null ? wineClubSubscriptionInfo.status.getTrackingName() : null);

        eventProperties.add("Previous box status");
        eventProperties.add(wineClubSubscriptionInfo.boxPrevious != null && wineClubSubscriptionInfo.boxPrevious.status != null ? wineClubSubscriptionInfo.boxPrevious.status.getTrackingName() : null);

        eventProperties.add("Next box status");
        eventProperties.add(wineClubSubscriptionInfo.boxNext != null && wineClubSubscriptionInfo.boxNext.status != null ? wineClubSubscriptionInfo.boxNext.status.getTrackingName() : null);
      }
      TrackingEvent event = TrackingEvent.PROFILE_BAND_SHOW;
      // The list mixes strings and a Long, and it is copied into the Serializable array that
      // trackEvent takes.
      Serializable[] properties = eventProperties.toArray(new Serializable[0]);
      CoreApplication.instance.trackEvent(event, properties);
    }
  }
}
