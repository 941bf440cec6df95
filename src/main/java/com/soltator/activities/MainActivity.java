/*
 * Hosts the app's main four-page screen: a ViewPager whose pages are chosen by MainPagerAdapter,
 * driven by a TabLayout, with the action bar title and an add-friends button that follow the
 * selected page. Launch intents, new intents and activity results are turned into page switches,
 * follow-up screens or market reloads, and background workers are queued on creation. EventBus
 * events, SharedPreferences listeners, a local broadcast and static listener lists feed state
 * changes back into the screen. Fields such as currentTab, locationChanged and the prompt flags
 * carry state between those callbacks. Everything registered in onCreate is released in onDestroy,
 * apart from the location preference listener.
 */
package com.soltator.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.checkout.util.CheckoutUtils;
import app.support.CommonHelpers;
import app.quadalio.AppExecutors;
import adventure.manager.AdventureHelper;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.api.ApiClient;
import app.quadalio.bands.BandType;
import app.quadalio.callbacks.TaskCallback;
import app.quadalio.common.ActivityResultHandler;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.common.AppScreen;
import app.quadalio.common.BadgeHelper;
import app.quadalio.cart.CartManager;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.quadalio.util.FilterHelper;
import app.quadalio.common.PushTokenListener;
import app.quadalio.common.WineDetailsLauncher;
import app.database.DatabaseHelper;
import app.quadalio.events.MyWinesOpenedEvent;
import app.quadalio.events.NetPromoterRequestEvent;
import app.quadalio.events.RateAppEvent;
import app.quadalio.events.ui.AppUpdateEvent;
import app.quadalio.events.ui.CountUpdatedEvent;
import app.quadalio.events.ui.NetPromoterPromptLoadedEvent;
import app.quadalio.events.ui.RatingPromptLoadedEvent;
import app.quadalio.events.ui.RefreshFeedEvent;
import app.quadalio.events.ui.TopStoriesLoadedEvent;
import app.quadalio.events.ui.UserStateUpdatedEvent;
import app.quadalio.explorer.events.OpenExploreEvent;
import app.quadalio.feed.FeedUtils;
import app.quadalio.handlers.AchievementsCheckRunnable;
import app.quadalio.handlers.AddFriendsClickListener;
import app.quadalio.handlers.KillSwitchCallback;
import app.quadalio.handlers.MainAnalyticsListener;
import app.quadalio.handlers.MainSignalListener;
import app.quadalio.handlers.StartupPromosRunnable;
import app.quadalio.handlers.TakeoverToggleListener;
import app.quadalio.handlers.TopStoriesToggleListener;
import app.quadalio.images.DemoImageTask;
import app.quadalio.listeners.FeedScrollToTopRunnable;
import app.quadalio.market.adapter.LoadBandByUriTask;
import app.quadalio.market.adapter.MarketBandsAdapter;
import app.quadalio.market.adapter.MerchantWinesCallback;
import app.quadalio.market.events.LoadMoreEvent;
import app.quadalio.market.events.MarketConfigChangedEvent;
import market.explore.AnalyticsHelper;
import market.explore.SignalTypeManager;
import app.quadalio.market.tasks.LoadMerchantWinesRunnable;
import app.quadalio.market.tasks.MerchantWinesTask;
import app.quadalio.prefs.ActivityPreferenceListener;
import app.quadalio.prefs.PreferenceSyncListener;
import app.quadalio.sync.UserSyncHelper;
import app.quadalio.ui.MainPagerAdapter;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.dialogfragments.NetPromoterDialogFragment;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.ProfileFragment;
import com.soltator.fragments.TopListsFragment;
import com.soltator.jsonModels.Announcement;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.NetPromoterPrompt;
import com.soltator.marketsection.MerchandizingFragment;
import com.soltator.models.Band;
import com.soltator.models.TakeoverBanner;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.settings.SettingsActivity;
import com.soltator.views.BottomNavigationBehavior;
import com.soltator.views.CustomViewPager;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DownloadPriceAvailabilityWorker;
import com.soltator.workers.LoadBingSupportedLanguageWorker;
import com.soltator.workers.LoadCompetitionsWorker;
import com.soltator.workers.LoadPriceRangeWorker;
import com.soltator.workers.LoadUserNotificationsWorker;
import com.soltator.workers.LoadWineCriticsWorker;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONObject;

import soltator.web.app.R;

public class MainActivity extends BaseShoppingCartIconFragmentActivity implements PicassoHelper.BlurCallback {
    /**
     * Log tag used by the callbacks and helpers of this screen.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    public ActionBar actionBar;
    public MainPagerAdapter pagerAdapter;
    /**
     * Page index 0 to 3 that refreshTab works from; set by page selection, by onCreate and by the
     * "selected_tab" extra in onResume.
     */
    public int currentTab;
    /**
     * Set when maybeShowPrompt asks for a net promoter prompt; RatingPromptLoadedEvent acts only
     * while it is set and then clears it.
     */
    public boolean promptPending;
    /**
     * Keeps maybeShowPrompt from asking twice; it is cleared again only by the rating prompt
     * handler.
     */
    public boolean promptShown;
    public ViewGroup rootView;
    public View fabContainer;
    public View fabAddFriends;
    /**
     * Raised by LocationPrefsListener when the country or state preference changes; the
     * UserStateUpdatedEvent handler rebuilds the pages only while it is true and then lowers it.
     */
    public boolean locationChanged;
    public LocationPrefsListener locationPrefsListener;
    /**
     * Latest count from CountUpdatedEvent; onActivityResult passes this value plus one to
     * MerchantWinesCallback.
     */
    public int topStoriesCount;
    public CustomViewPager viewPager;
    public PreferenceSyncListener firstPrefsListener = new PreferenceSyncListener();
    public ActivityPreferenceListener secondPrefsListener = new ActivityPreferenceListener(this);
    public BottomNavigationBehavior bottomNavBehavior;
    public TabLayout tabLayout;

    /**
     * Registered in onCreate for the local "goto_home_screen" broadcast, and on receipt it
     * finishes this activity; onDestroy unregisters it and sets it to null.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.finish();
        }
    };
    /**
     * Maps redirect type plus redirect filter to true once an APP_LAUNCH event has been tracked
     * for that pair, so logAppLaunch reports each pair at most once per activity instance.
     */
    public HashMap<String, Boolean> loggedRedirects = new HashMap<>();
    /**
     * Tab strip child at index 2, which carries the friends badge; it is null when the strip has
     * fewer than three children.
     */
    public View friendsTab;
    /**
     * Built once in onCreate and reused by the AppUpdateEvent handler, which only swaps its
     * message.
     */
    public AlertDialog updateDialog;

    @Override
    public AppScreen getCurrentScreen() {
        // The screen is decided by the type of the fragment at the current page rather than its
        // index, so page 0 reports MARKET or TOP_LISTS depending on which fragment the adapter
        // placed there; if no fragment is registered yet, or it has another type, the result is
        // UNKNOWN.
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment instanceof HomeFeedFragment) {
            return AppScreen.NEWS_FEED;
        } else if (fragment instanceof MerchandizingFragment) {
            return AppScreen.MARKET;
        } else if (fragment instanceof TopListsFragment) {
            return AppScreen.TOP_LISTS;
        } else if (fragment instanceof WineExplorerFragment) {
            return AppScreen.WE_PAGE;
        } else if (fragment instanceof ProfileFragment) {
            return AppScreen.MY_PROFILE;
        }
        return AppScreen.UNKNOWN;
    }

    public final void showAddFriends() {
        // The "profile_modified" preference decides whether the user counts as registered; both
        // branches track the same event, differing only in the "Type" value, and then open either
        // the friend finder or registration.
        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            CoreApplication.instance.trackEvent(TrackingEvent.ADD_FRIENDS_SCREEN_SHOW, new Serializable[]{"Type", "Registered User"});
            startActivity(new Intent(this, FindFriendsActivity.class));
        } else {
            CoreApplication.instance.trackEvent(TrackingEvent.ADD_FRIENDS_SCREEN_SHOW, new Serializable[]{"Type", "Unregistered User"});
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    public void showExploreTab() {
        // Page 1 is the explorer page; the add-friends button is shown only on page 2, so it is
        // hidden here.
        viewPager.setCurrentItem(1, true);
        setFabVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This code is not started anywhere in this activity; when it comes back, the market
        // fragment on page 0 is reloaded if that page holds one.
        if (requestCode == 7653) {
            Fragment fragment = pagerAdapter.getRegisteredFragment(0);
            if (fragment instanceof MerchandizingFragment) {
                ((MerchandizingFragment) fragment).reloadMarket();
            }
        } else if (requestCode == 1008) {
            // Only a successful result that names a merchant is used; -1 is the "absent" default
            // for the merchant id extra.
            if (resultCode == RESULT_OK && data != null && data.getLongExtra("ARG_WINE_ADDED_CART_MERCHANT", -1L) != -1L) {
                long merchant_id = data.getLongExtra("ARG_WINE_ADDED_CART_MERCHANT", -1L);
                CartBackend cartBackend = CartManager.getCartForMerchant(merchant_id);
                // The cart must ship to the current country and either have no shipping state or
                // match the current state code ignoring case; for example a cart with state "CA"
                // matches a state code of "ca", while a cart with state "CA" does not match when
                // no state code is set.
                if (cartBackend != null && ApiClient.getCountryCode().equals(cartBackend.shipping_country) && (TextUtils.isEmpty(cartBackend.shipping_state) || (!TextUtils.isEmpty(ApiClient.getStateCode()) && TextUtils.equals(ApiClient.getStateCode().toLowerCase(), cartBackend.shipping_state.toLowerCase())))) {
                    Fragment fragment2 = pagerAdapter.getRegisteredFragment(0);
                    if (fragment2 instanceof MerchandizingFragment) {
                        MerchandizingFragment marketFragment = (MerchandizingFragment) fragment2;
                        int count = topStoriesCount + 1;
                        MarketBandsAdapter adapter = marketFragment.marketAdapter;
                        // The adapter is locked while its ADD_MORE_FROM_MERCHANT task is looked up
                        // and handed to the loader, so the lookup and hand-off happen as one step
                        // against other code locking the same adapter.
                        synchronized (adapter) {
                            MerchantWinesTask task = (MerchantWinesTask) adapter.tasks.get(BandType.ADD_MORE_FROM_MERCHANT);
                            if (task != null) {
                                MerchantWinesCallback listener = new MerchantWinesCallback(adapter, count, task);
                                // A fresh single-thread executor runs this one load; shutdown
                                // right after execute still lets the queued runnable finish and
                                // then lets the thread end.
                                ExecutorService merchantExecutor = Executors.newSingleThreadExecutor();
                                merchantExecutor.execute(new LoadMerchantWinesRunnable(task, merchant_id, listener));
                                merchantExecutor.shutdown();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 3001) {
            // Request code 3001 is the one onCreate uses for the camera capture; the extras are
            // read from data without a null check, inside the try.
            try {
                Bundle bundle = data.getExtras();
                long wineAddId = bundle.getLong("LOCAL_USER_VINTAGE_ID");
                UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(wineAddId);
                // The newly added vintage is loaded by its local id and the achievements check
                // runs on its own thread only when AdventureHelper reports it is enabled.
                if (AdventureHelper.isEnabled()) {
                    new Thread(new AchievementsCheckRunnable(this, userVintage)).start();
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 6000) {
            // The result is turned into the same UserStateUpdatedEvent that EventBus delivers,
            // tagged with the screen name of the AdventureSession passed as "FROM_SCREEN", or null
            // when none came back.
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("ARG_USER_STATE_UPDATED", false)) {
                AdventureSession fromScreen = data.hasExtra("FROM_SCREEN") ? (AdventureSession)
                        data.getSerializableExtra("FROM_SCREEN") : null;
                String fromScreenName = (fromScreen == null) ? null : fromScreen.screenName;
                onEventMainThread(new UserStateUpdatedEvent(fromScreenName));
            }
        }
        // Every result, whatever its code, also reaches the shared ActivityResultHandler and then
        // the superclass.
        ActivityResultHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pager exists only after onCreate has set it, so the title update is skipped before
        // that; page 0 keeps whatever title it had.
        if (this.viewPager != null) {
            if (this.viewPager.getCurrentItem() == 1) {
                this.actionBar.setTitle(R.string.search);
            } else if (this.viewPager.getCurrentItem() == 2) {
                this.actionBar.setTitle(R.string.friends);
            } else if (this.viewPager.getCurrentItem() == 3) {
                this.actionBar.setTitle(R.string.my_profile);
            }
        }
        // The action bar typeface is applied again after each configuration change, as updateTitle
        // does after each title change.
        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // REPLACE makes each unique work enqueued below take the place of any pending work with
        // the same name instead of running next to it.
        ExistingWorkPolicy workInsertPolicy = ExistingWorkPolicy.REPLACE;
        super.onCreate(savedInstanceState);
        // Registered before any early return, which is why onDestroy can always unregister.
        EventBus.getDefault().register(this);
        Uri data = getIntent().getData();
        if (data != null) {
            // A deep link opened with no current user is sent to sign-in when no user id is
            // stored, or to the splash screen otherwise; both clear the task and this activity
            // finishes without building its pages.
            if (MainApplication.getCurrentUser() == null) {
                if (CoreApplication.getUserId() == 0L) {
                    Intent intent = new Intent(this, OOTB2.class);
                    intent.putExtra("start_sign_in", true);
                    intent.setData(data);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent(this, SplashActivity.class);
                    intent2.setData(data);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent2);
                }
                supportFinishAfterTransition();
                return;
            }
            // With a signed-in user the deep link is handed to RedirectActivity while this screen
            // goes on building beneath it.
            Intent deeplinkIntent = new Intent(this, RedirectActivity.class);
            deeplinkIntent.setData(data);
            startActivity(deeplinkIntent);
        }
        if (getIntent().getBooleanExtra("logout", false)) {
            redirectToSignIn();
            return;
        }
        if (CoreApplication.getUserId() > 0L) {
            // Push is set up only for a signed-in user: with neither a token nor a push user id
            // stored, a new Firebase instance id is fetched with a listener bound to this
            // activity; otherwise the stored token, push user id and channel id are registered
            // again as they are.
            if (CoreApplication.instance.getPreferences().getString("push_token", null) == null && CoreApplication.instance.getPreferences().getString("push_user_id", null) == null) {
                FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnSuccessListener(this, PushTokenListener.INSTANCE);
            } else {
                ApiClient.registerPush(CoreApplication.instance.getPreferences().getString("push_token", null),
                        CoreApplication.instance.getPreferences().getString("push_user_id", null),
                        CoreApplication.instance.getPreferences().getString("push_channel_id", null));
            }
            ConnectedWorker.enqueueUniqueWork("LoadUserNotificationsWorker", Data.EMPTY, LoadUserNotificationsWorker.class, workInsertPolicy);
            com.soltator.workers.CheckOfflineLabelsWorker.enqueueOfflineLabels();
        }
        LoadPriceRangeWorker.enqueue(false);
        ConnectedWorker.enqueueUniqueWork("LoadWineCriticsWorker", Data.EMPTY, LoadWineCriticsWorker.class, workInsertPolicy);
        ConnectedWorker.enqueueUniqueWork("LoadCompetitionsWorker", Data.EMPTY, LoadCompetitionsWorker.class, workInsertPolicy);
        ConnectedWorker.enqueueUniqueWork("LoadBingSupportedLanguageWorker", Data.EMPTY, LoadBingSupportedLanguageWorker.class, workInsertPolicy);
        // The neutral button only closes the dialog; the positive one opens the store through
        // openStoreForUpdate.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        aBuilder.setNeutralButton(android.R.string.ok, null);
        aBuilder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.openStoreForUpdate();
            }
        });
        this.updateDialog = aBuilder.create();
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String cont;
            if (extras.getBoolean("logout", false)) {
                Intent intent3 = new Intent(this, SignInActivity.class);
                intent3.putExtra("showSplash", false);
                startActivity(intent3);
                finish();
                return;
            }
            // A "scan_mode" extra opens the camera with that mode at once, and its result comes
            // back as request code 3001 to onActivityResult.
            if (extras.containsKey("scan_mode")) {
                cont = extras.getString("scan_mode");
                Intent intent4 = new Intent(this, CaptureCameraActivity.class);
                intent4.putExtra("scan_mode", cont);
                startActivityForResult(intent4, 3001);
            }
            if (extras.containsKey("top_shop_item")) {
                // Stored on the adapter before it is attached to the pager, so the market page can
                // read it when it is created.
                this.pagerAdapter.topShopItem = ((MerchandizingFragment.TopShopItem) extras.getSerializable("top_shop_item"));
            }
        }
        long timeOfStartup = BaseFragmentActivity.getAppPreferences().getLong("startuptime", 0L);
        // The app-shortcut value reported here is the scan mode, or null without extras;
        // onResume's later call with empty redirect values is skipped because this call has
        // already logged that pair.
        logAppLaunch("", "", timeOfStartup, extras != null ? extras.getString("scan_mode") : null);
        setContentView(R.layout.activity_main);
        this.rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
        this.fabContainer = findViewById(R.id.fab_container);
        this.fabAddFriends = findViewById(R.id.fab_add_friends);
        this.fabAddFriends.setOnClickListener(new AddFriendsClickListener(this));

        bottomNavBehavior = new BottomNavigationBehavior();
        ((CoordinatorLayout.LayoutParams) fabContainer.getLayoutParams()).setBehavior(bottomNavBehavior);

        setSupportActionBar((Toolbar) findViewById(R.id.tabanim_toolbar));

        this.currentTab = 0;

        BaseFragmentActivity.getAppPreferences().edit().putLong("last_follow_stream_update_time", 0L).apply();
        BaseFragmentActivity.getAppPreferences().edit().putBoolean("isTabChanged", false).apply();
        BaseFragmentActivity.getAppPreferences().edit().putBoolean("my_home", true).putBoolean("new_installation", false).apply();
        this.actionBar = getSupportActionBar();
        // The title starts empty and is set per page by updateTitle once pages are selected.
        this.actionBar.setTitle("");
        this.actionBar.setDisplayOptions(27);
        this.viewPager = (CustomViewPager) findViewById(R.id.pager);
        this.actionBar.setDisplayShowCustomEnabled(false);
        // Every page change hides the button first; only page 2 shows it again. Pages 2 and 3 may
        // ask for the net promoter prompt, and page 0 tracks no tab event here.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                MainActivity.this.viewPager.getCurrentItem();
            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.this.setFabVisible(false);
                if (position == 1) {
                    CoreApplication.instance.trackEvent(TrackingEvent.TAB_BAR_BUTTON_EXPLORE, new Serializable[0]);
                } else if (position == 2) {
                    MainActivity.this.maybeShowPrompt();
                    CoreApplication.instance.trackEvent(TrackingEvent.TAB_BAR_BUTTON_HOME, new Serializable[0]);
                    MainActivity.this.setFabVisible(true);
                    View view = MainActivity.this.friendsTab;
                    if (view != null) {
                        view.findViewById(R.id.badge).setVisibility(View.GONE);
                    }
                } else if (position != 3) {
                } else {
                    MainActivity.this.maybeShowPrompt();
                    CoreApplication.instance.trackEvent(TrackingEvent.TAB_BAR_BUTTON_MY_WINES, new Serializable[]{"User type", CoreApplication.instance.getPreferences().getBoolean("profile_modified", false) ? "Registered" : "Unregistered"});
                }
                // refreshTab(true) is told the pager is already on this page, so it only tracks
                // and sets the button without moving the pager.
                MainActivity.this.updateTitle(position);
                MainActivity.this.currentTab = position;
                MainActivity.this.refreshTab(true);
            }
        });
        this.viewPager.setAdapter(this.pagerAdapter);

        // Added to a static list that onDestroy and the location-change handler clear.
        AnalyticsHelper.listeners.add(new MainAnalyticsListener(this));
        refreshTab(true);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("goto_home_screen"));
        // Launch extras are applied only after the adapter is set, because they move the pager.
        handleIntentExtras(getIntent().getExtras());
        getSupportActionBar().setLogo(R.drawable.actionbar_logo_padded);
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(this.firstPrefsListener);
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(this.secondPrefsListener);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, which is why the icons are set only
        // after this call.
        tabLayout.setupWithViewPager(this.viewPager);

        setupTabIcons();

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting page 2 scrolls the feed back to the top after 200 ms, provided the
                // feed fragment exists and its content view has been created.
                if (tab.getPosition() == 2) {
                    Fragment active = pagerAdapter.getRegisteredFragment(2);
                    if (active instanceof HomeFeedFragment) {
                        HomeFeedFragment homeFeedFragment = (HomeFeedFragment) active;
                        if (homeFeedFragment.contentView != null) {
                            homeFeedFragment.contentView.postDelayed(new FeedScrollToTopRunnable(homeFeedFragment), 200L);
                        }
                    }
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager, which in turn runs the page change listener
                // above.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);

        // The tab views are the children of the strip inside the TabLayout; they get fixed ids by
        // position, and the first is assumed to exist while indexes 1 to 3 are checked for null.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.getChildAt(0).setId(R.id.top_list_tab);
        View wineExplorerTab = tabStrip.getChildAt(1);
        if (wineExplorerTab != null) {
            wineExplorerTab.setId(R.id.wine_explorer_tab);
        }
        this.friendsTab = tabStrip.getChildAt(2);
        if (this.friendsTab != null) {
            this.friendsTab.setId(R.id.feed_tab);
        }
        View myProfileTab = tabStrip.getChildAt(3);
        if (myProfileTab != null) {
            myProfileTab.setId(R.id.my_profile_tab);
        }

        // This listener only raises locationChanged; the pages are rebuilt later by the
        // UserStateUpdatedEvent handler.
        this.locationPrefsListener = new LocationPrefsListener();
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(this.locationPrefsListener);

        // The announcement request runs asynchronously; a failure is only logged, and the
        // announcement screen opens only for a successful response whose body says to show it.
        getRestService().getAnnouncements().enqueue(new retrofit2.Callback<Announcement>() {
            @Override
            public void onFailure(retrofit2.Call<Announcement> call, Throwable error) {
                Log.w(MainActivity.TAG, "onFailure");
            }

            @Override
            public void onResponse(retrofit2.Call<Announcement> call, retrofit2.Response<Announcement> response) {
                if (response.isSuccessful()) {
                    Announcement announcement = response.body();
                    if (announcement != null && announcement.showAnnouncement()) {
                        Intent intent = new Intent(MainActivity.this, AnnouncementActivity.class);
                        intent.putExtra("ANNOUNCEMENT", announcement);
                        MainActivity.this.startActivity(intent);
                    }
                }
            }
        });

        // The preference defaults to true, so the request is made unless it has been turned off;
        // the performance trace is started here and handed to KillSwitchCallback together with
        // this activity.
        if (CoreApplication.instance.getPreferences().getBoolean("kill_switch_8.19.9", true)) {
            Trace killSwitchTrace = FirebasePerformance.getInstance().newTrace("kill_switch");
            killSwitchTrace.start();
            ApiClient.getClient().getService().instruct().enqueue(new KillSwitchCallback(this, killSwitchTrace));
        }
        // Startup promos and the takeover subscription happen only on a cold start when prompts
        // are not suppressed; the promos run 2000 ms later, posted on the button container.
        if (!ApiClient.shouldSuppressPrompts() && CoreApplication.instance.isColdStart) {
            fabContainer.postDelayed(new StartupPromosRunnable(this), 2000L);
            if (CheckoutUtils.isTakeoverEnabled() && FeatureToggles.getInstance().getLong(FeatureKey.takeover) == 1L) {
                FeatureToggles.getInstance().subscribe("takeover", new TakeoverToggleListener(this));
            }
        }
        // Subscribed on every creation, whatever the prompt state.
        FeatureToggles.getInstance().subscribe("friends_top_stories", TopStoriesToggleListener.INSTANCE);

        // Added to the static listener list that onDestroy clears.
        MainSignalListener signalListener = new MainSignalListener(this);
        SignalTypeManager.listeners.add(signalListener);
        // the sign-up paths load the signal types before this screen starts: they may be on already
        signalListener.onChanged();
    }

    /**
     * Static so helpers can start the takeover from a MainActivity instance; clear-top and
     * single-top flags reuse an existing TakeoverActivity instead of stacking a new one, and any
     * exception while starting it is recorded to Crashlytics instead of being thrown.
     */
    public static void startTakeoverActivity(MainActivity mainActivity, TakeoverBanner takeoverBanner, Banner serverBanner) {
        try {
            Intent intent = new Intent(mainActivity, TakeoverActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("takeover_banner", takeoverBanner);
            intent.putExtra("server_banner", serverBanner);
            mainActivity.startActivity(intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        // These preference values are reset each time the activity is destroyed.
        CoreApplication.instance.getPreferences().edit().putString("file_downloaded", "N").apply();
        CoreApplication.instance.getPreferences().edit().putString("lat", "0.0").apply();
        CoreApplication.instance.getPreferences().edit().putString("lng", "0.0").apply();
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }
        // The receiver and both preference listeners are set to null after being unregistered, so
        // a second pass does not unregister them again.
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
        this.finishReceiver = null;

        if (this.firstPrefsListener != null) {
            CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(this.firstPrefsListener);
            this.firstPrefsListener = null;
        }
        if (this.secondPrefsListener != null) {
            CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(this.secondPrefsListener);
            this.secondPrefsListener = null;
        }
        // Both static lists are cleared as a whole, which also drops the listeners this activity
        // added in onCreate.
        AnalyticsHelper.listeners.clear();
        SignalTypeManager.getInstance();
        SignalTypeManager.listeners.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter reference is dropped once the window detaches; later code that reads
        // pagerAdapter has to allow for null.
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopStoriesLoadedEvent event) {
        int topStoriesCount;
        // The badge is counted only when the friends tab exists and page 2 is not the current one;
        // the count is always tracked, but a badge shows only above 2, so 3 top stories give a
        // badge of 3 while 2 give none.
        if (this.friendsTab != null && 2 != currentTab) {
            topStoriesCount = FeedUtils.countTopStories(event.stories);
            CoreApplication.instance.trackEvent(TrackingEvent.FEED_TOP_STORIES_CALCULATED, new Serializable[]{"count", topStoriesCount});
            if (topStoriesCount > 2) {
                BadgeHelper.showBadge(topStoriesCount, this.friendsTab, true);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle intentData = intent.getExtras();
        // An empty bundle stands in for missing extras so the checks below and the putInt for
        // market links can run without null checks.
        if (intentData == null) {
            intentData = new Bundle();
        }
        // A restart finishes this instance and starts a fresh MainActivity, which runs onCreate
        // again.
        if (intentData.getBoolean("restart_activity", false)) {
            supportFinishAfterTransition();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        if (intentData.getBoolean("logout", false)) {
            redirectToSignIn();
            return;
        }
        if (intentData.containsKey("takeover band")) {
            // A takeover band first switches to page 0; the band is loaded only when that page
            // holds the market fragment.
            Band band = (Band) intentData.getSerializable("takeover band");
            viewPager.setCurrentItem(0, true);
            Fragment fragment = pagerAdapter.getRegisteredFragment(0);
            if (fragment instanceof MerchandizingFragment) {
                if (band.explore_query != null) {
                    String state = ApiClient.getStateCode();
                    // When a state code exists it is appended to the query; for example the state
                    // "ca" adds "&state=ca" to the end of explore_query before the result is
                    // normalized and parsed.
                    String isoState = state != null ? CommonHelpers.concatTwo("&state=", state) : "";
                    MerchandizingFragment marketFragment = (MerchandizingFragment) fragment;
                    Uri uri = Uri.parse(FilterHelper.normalizeQuery(band.explore_query + isoState));
                    MarketBandsAdapter adapter = marketFragment.marketAdapter;
                    AppExecutors executors = adapter.executors;
                    // The band is loaded by URI on the adapter's own executor, together with the
                    // band's image and description.
                    executors.executor.execute(new LoadBandByUriTask(adapter, uri, band.image, band.description));
                } else {
                    MerchandizingFragment marketFragment = (MerchandizingFragment) fragment;
                    BandType bandType;
                    // Band type ordinal to the market band shown for it
                    switch (band.type.ordinal()) {
                        case 1:
                            bandType = BandType.COMPUTATIONAL_TOP_LISTS;
                            break;
                        case 2:
                            bandType = BandType.HANDPICKED_SOLTATOR_OFFERS;
                            break;
                        case 3:
                            bandType = BandType.PRICE_AGENT_TOP_LIST;
                            break;
                        case 4:
                            bandType = BandType.MARKET_GUIDE;
                            break;
                        case 5:
                            bandType = BandType.MIXED_CASES;
                            break;
                        default:
                            bandType = null;
                            break;
                    }
                    // Without a query, a new adapter for the mapped band type replaces the old one
                    // and the fragment loads its bands again; ordinal 0 and anything above 5 give
                    // a null band type.
                    MarketBandsAdapter adapter = marketFragment.marketAdapter = new MarketBandsAdapter(marketFragment.getActivity(), bandType);
                    marketFragment.recyclerView.setAdapter(adapter);
                    marketFragment.loadBands();
                }
            }
        }
        // The top shop item is only read in onCreate, so this instance finishes and a new one
        // starts with the item and "show_tab" 1, which handleIntentExtras turns into page 0.
        if (intentData.containsKey("top_shop_item")) {
            finish();
            Intent activityIntent = new Intent(this, MainActivity.class);
            activityIntent.putExtra("show_tab", 1);
            activityIntent.putExtra("top_shop_item", intentData.getSerializable("top_shop_item"));
            startActivity(activityIntent);
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            // Both checks run on the whole URI string: one containing "market" selects page 0
            // through "show_tab" 1, and one containing "wine-news" opens the full URI in the web
            // view; a URI can match both.
            if (data.toString().contains("market")) {
                intentData.putInt("show_tab", 1);
            }
            if (data.toString().contains("wine-news")) {
                Intent webviewIntent = new Intent(this, WebViewActivity.class);
                webviewIntent.putExtra("web_url", data.toString());
                startActivity(webviewIntent);
            }
        }
        handleIntentExtras(intentData);
        // After the extras are applied the follow stream time is reset to 0 and a feed refresh is
        // posted, as on creation.
        BaseFragmentActivity.getAppPreferences().edit().putLong("last_follow_stream_update_time", 0L).apply();
        EventBus.getDefault().post(new RefreshFeedEvent(false));
    }

    @Override
    public void onResume() {
        String startUpByRedirectType;
        super.onResume();
        FeatureToggles.getInstance().refresh(false);
        // Paging may have been turned off by a LoadMoreEvent; resuming turns it back on at once.
        this.viewPager.setPagingEnabled(true);
        invalidateOptionsMenu();

        BaseFragmentActivity.getAppPreferences().edit().putInt("registration_step", 4).apply();
        try {
            AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }

        paused = false;
        // REDIRECT_TYPE and REDIRECT_VAL are set outside this activity; after one resume reads
        // them they are reset to empty so they are handled once.
        String data = BaseFragmentActivity.getAppPreferences().getString("REDIRECT_TYPE", "");
        if (!TextUtils.isEmpty(data)) {
            startUpByRedirectType = BaseFragmentActivity.getAppPreferences().getString("REDIRECT_VAL", "");
            long timeOfStartup = BaseFragmentActivity.getAppPreferences().getLong("startuptime", 0L);
            // The value is passed as the redirect name and the type as the redirect filter, and
            // this pair is what logAppLaunch uses to skip repeats.
            logAppLaunch(startUpByRedirectType, data, timeOfStartup, "");
            if ("REDIRECT_TYPE_COMMENT_LIKE".equals(data) || "deeplinked_stream".equals(data)) {
                try {
                    // For comment-like and deep-linked stream redirects the value must parse as a
                    // long activity id; a value that fails to parse opens nothing.
                    long activityId = Long.parseLong(startUpByRedirectType);
                    Intent intent = new Intent(this, CommentFeedActivity.class);
                    intent.putExtra("activity_id", activityId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e2) {
                }
            }
            BaseFragmentActivity.getAppPreferences().edit().putString("REDIRECT_TYPE", "").apply();
            BaseFragmentActivity.getAppPreferences().edit().putString("REDIRECT_VAL", "").apply();
        } else {
            long timeOfStartup = BaseFragmentActivity.getAppPreferences().getLong("startuptime", 0L);
            logAppLaunch("", "", timeOfStartup, "");
        }

        // The flag key carries the user id, so for user 42 the key is "new_user_my_wines42"; when
        // set it jumps once to page 3 and is cleared.
        startUpByRedirectType = CoreApplication.getUserId() + "";
        if (BaseFragmentActivity.getAppPreferences().getBoolean("new_user_my_wines" + startUpByRedirectType, false)) {
            this.viewPager.setCurrentItem(3);
            BaseFragmentActivity.getAppPreferences().edit().putBoolean("new_user_my_wines" + startUpByRedirectType, false).apply();
        }
        // The new-user news badge flag is cleared only while page 0 is current.
        if (CoreApplication.instance.getPreferences().getBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", false) && this.currentTab == 0) {
            CommonHelpers.putBooleanInApp(CoreApplication.instance, "IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", false);
        }
        updateTitle(this.viewPager.getCurrentItem());

        // ProfileFragment.shouldRefresh is static: when set, every page fragment is dropped, the
        // adapter is set again and refreshTab(false) moves the pager back to currentTab.
        if (ProfileFragment.shouldRefresh) {
            this.pagerAdapter.clearFragments(this.viewPager);
            refreshAdapter();
            ProfileFragment.shouldRefresh = false;
            refreshTab(false);
        } else if (this.currentTab == 0) {
            Fragment active = this.pagerAdapter.getRegisteredFragment(0);
            if (MainApplication.isMarketDisabled()) {
                if (active instanceof TopListsFragment) {
                    synchronized (this.pagerAdapter) {
                        this.pagerAdapter.notifyDataSetChanged();
                    }
                }
            } else if (active instanceof MerchandizingFragment) {
                synchronized (this.pagerAdapter) {
                    this.pagerAdapter.notifyDataSetChanged();
                }
            }
        }
        setupTabIcons();
        // "selected_tab" holds a page index from 0 to 3 and is overwritten with -1 after use, so
        // later resumes of the same intent do not apply it again.
        if (getIntent().getIntExtra("selected_tab", -1) != -1) {
            this.currentTab = getIntent().getIntExtra("selected_tab", 0);
            refreshTab(false);
            getIntent().putExtra("selected_tab", -1);
        }

        ViewGroup root = this.rootView;
        if (root != null) {
            // A layout pass is requested on the root after the changes above.
            root.requestLayout();
        }
    }

    /**
     * Only the first key found in this order is acted on; "show_tab" counts pages from 1, so 1, 2,
     * 3 and 4 select pages 0, 1, 2 and 3, and a 1 leaves the pager alone when it is already on
     * page 0.
     */
    public final void handleIntentExtras(Bundle extras) {
        if (extras != null) {

            if (extras.containsKey("show_tab")) {
                extras.getInt("show_tab");
                int currentTab = extras.getInt("show_tab");
                if (currentTab == 1 && this.viewPager.getCurrentItem() != 0) {
                    this.viewPager.setCurrentItem(0, true);
                } else if (currentTab == 2) {
                    showExploreTab();
                } else if (currentTab == 3) {
                    this.viewPager.setCurrentItem(2, true);
                } else if (currentTab == 4) {
                    this.viewPager.setCurrentItem(3, true);
                }
            } else if (extras.containsKey("show_my_wines")) {
                startActivity(new Intent(this, MyWineListActivity.class));
                MainApplication.bus.post(new MyWinesOpenedEvent());
            } else if (extras.containsKey("show_friends")) {
                this.viewPager.setCurrentItem(2, true);
            } else if (extras.containsKey("show_add_friends")) {
                showAddFriends();
            } else if (extras.containsKey("show_settings")) {
                Intent i = new Intent(this, SettingsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else if (extras.containsKey("winelist_showcase")) {
                // The demo image goes to the cache dir; the scanner opens with that file only once
                // DemoImageTask reports it is done.
                File demoImage = new File(getCacheDir(), "demoWinelistFull.jpg");
                new DemoImageTask(this, new TaskCallback() {
                    @Override
                    public void onDone() {
                        Intent intent = new Intent(MainActivity.this, ScanningWineListImageActivity.class);
                        intent.putExtra("from", AboutWineListScannerActivity.class.getSimpleName());
                        intent.putExtra("high_res_image", demoImage);
                        MainActivity.this.startActivity(intent);
                    }
                }).execute(new File[]{demoImage});
            } else if (extras.containsKey("last_scanned_vintage") || extras.containsKey("last_rated_wine")) {

                // The explorer page is shown first, and the wine details then open on top of it
                // when a vintage is found.
                showExploreTab();
                UserVintage vintage;

                if (extras.containsKey("last_scanned_vintage")) {
                    // The builder gets a condition on User_id and is passed with Created_at, "
                    // DESC" and 1 to callWithParams, whose result is taken as the vintage; the
                    // rated-wine branch also requires a non-null Review_id.
                    QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                    WhereCondition userCondition = CommonHelpers.getCoreEntity(UserVintageDao.Properties.User_id);
                    WhereCondition[] moreConditions = new WhereCondition[0];
                    queryBuilder.where(userCondition, moreConditions);
                    vintage = (UserVintage) CommonHelpers.callWithParams(queryBuilder, " DESC",
                            new org.greenrobot.greendao.Property[]{UserVintageDao.Properties.Created_at}, 1);
                } else {
                    QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                    WhereCondition userCondition = CommonHelpers.getCoreEntity(UserVintageDao.Properties.User_id);
                    WhereCondition[] moreConditions = {UserVintageDao.Properties.Review_id.isNotNull()};
                    queryBuilder.where(userCondition, moreConditions);
                    vintage = (UserVintage) CommonHelpers.callWithParams(queryBuilder, " DESC",
                            new org.greenrobot.greendao.Property[]{UserVintageDao.Properties.Created_at}, 1);
                }
                // No matching vintage means only the explorer page stays shown.
                if (vintage != null) {
                    WineDetailsLauncher deepLink = new WineDetailsLauncher(this);
                    deepLink.setVintage(vintage);
                    deepLink.fromScreen = AdventureSession.DEEP_LINK;
                    deepLink.launch();
                }
            } else if (extras.containsKey("offer_subscription")) {
                this.viewPager.setCurrentItem(0, true);
                // The offer flag is stored for page 0 to read, after the pager has moved there.
                CommonHelpers.putBooleanInApp(CoreApplication.instance, "SHOW_OFFER_SUBSCRIPTION", true);
            }
        }
    }

    public final void refreshAdapter() {
        // Setting the same adapter again makes the pager rebuild its pages, which is how the
        // fragments are recreated after clearFragments.
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    public final void setupTabIcons() {
        // The first tab's icon follows the same for-you switch that updateTitle uses for page 0's
        // title.
        if (MainPagerAdapter.isForYouEnabled()) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.setIcon(R.drawable.ic_foryou_24dp);
            }
        } else {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.setIcon(R.drawable.tab_icon_toplists_new);
            }
        }

        TabLayout.Tab secondTab = tabLayout.getTabAt(1);
        if (secondTab != null) {
            secondTab.setIcon(R.drawable.tab_icon_wine_explorer_new);
        }

        TabLayout.Tab thirdTab = tabLayout.getTabAt(2);
        if (thirdTab != null) {
            // null first: this TabLayout keeps a replaced custom view, so each call would stack one more
            thirdTab.setCustomView(null).setCustomView(R.layout.friends_tab_with_badge);
        }

        TabLayout.Tab fourthTab = tabLayout.getTabAt(3);
        if (fourthTab != null) {
            fourthTab.setIcon(R.drawable.ic_profile_icon);
        }
    }

    /**
     * Maps a page index to its title: page 0 depends on the for-you switch and any index outside 0
     * to 3 maps to 0.
     */
    public final void updateTitle(int tab) {
        int title;
        if (tab == 0) {
            title = MainPagerAdapter.isForYouEnabled() ? R.string.for_you : R.string.top_lists;
        } else if (tab == 1) {
            title = R.string.search;
        } else if (tab == 2) {
            title = R.string.friends;
        } else if (tab == 3) {
            title = R.string.my_profile;
        } else {
            title = 0;
        }
        this.actionBar.setTitle(title);
        ViewUtils.setActionBarTypeface(this);
    }

    public final void setFabVisible(boolean visible) {
        // Showing starts from alpha 0 and fades to 1; hiding starts a fade to 0 but sets GONE at
        // once, so the button disappears straight away.
        if (visible) {
            this.fabAddFriends.setAlpha(0.0f);
            this.fabAddFriends.setVisibility(View.VISIBLE);
            this.fabAddFriends.animate().alpha(1.0f);
            return;
        }
        this.fabAddFriends.animate().alpha(0.0f);
        this.fabAddFriends.setVisibility(View.GONE);
    }

    /**
     * isUserAction true means the pager is already on the page, so only tracking and the button
     * change; false also moves the pager to currentTab, as long as the adapter is still set. The
     * button is left visible only for page 2.
     */
    public final void refreshTab(boolean isUserAction) {
        setFabVisible(false);
        if (this.currentTab == 0) {
            if (!isUserAction && this.pagerAdapter != null) {
                this.viewPager.setCurrentItem(0);
            }
        } else if (this.currentTab == 1) {
            CoreApplication.instance.trackEvent(TrackingEvent.TAB_BAR_BUTTON_RECOMMENDATIONS, new Serializable[0]);
            if (!isUserAction && this.pagerAdapter != null) {
                showExploreTab();
            }
        } else if (this.currentTab == 2) {
            CoreApplication.instance.trackEvent(TrackingEvent.TAB_BAR_BUTTON_HOME, new Serializable[0]);
            if (!isUserAction && this.pagerAdapter != null) {
                this.viewPager.setCurrentItem(2);
            }
            setFabVisible(true);
        } else if (this.currentTab == 3) {
            CoreApplication.instance.trackEvent(TrackingEvent.TAB_BAR_BUTTON_MY_WINES, new Serializable[]{"User type", CoreApplication.instance.getPreferences().getBoolean("profile_modified", false) ? "Registered" : "Unregistered"});
            if (!isUserAction && this.pagerAdapter != null) {
                this.viewPager.setCurrentItem(3);
            }
        }
    }

    public void maybeShowPrompt() {
        // ask_again_at is a time in milliseconds and defaults to 0, so the first call asks unless
        // a prompt was already requested during this activity's life.
        if (CoreApplication.instance.getPreferences().getLong("ask_again_at", 0L) < new Date().getTime() && !this.promptShown) {
            this.promptPending = true;
            this.promptShown = true;
            // The request is answered through NetPromoterPromptLoadedEvent and
            // RatingPromptLoadedEvent, which read the prompt stored on NetPromoterRequestEvent.
            MainApplication.bus.post(new NetPromoterRequestEvent());
        }
    }

    public final void redirectToSignIn() {
        Intent signin = new Intent(this, OOTB2.class);
        // The sign-in flag is left off when the account has been deleted, so the onboarding screen
        // starts without it.
        if (!CoreApplication.instance.getPreferences().getBoolean("account_deleted", false)) {
            signin.putExtra("start_sign_in", true);
        }
        startActivity(signin);
        finish();
    }

    public final void logAppLaunch(String startUpByRedirectType, String startUpByRedirectFilter, Long timeOfStartup, String appShortcut) {
        try {
            // The pair key is the two strings joined; onCreate and a resume without redirect both
            // use "" and "", so APP_LAUNCH is tracked once for them per activity, and any failure
            // while tracking is only logged.
            Boolean loggedRedirect = this.loggedRedirects.get(startUpByRedirectType + startUpByRedirectFilter);
            if (loggedRedirect == null || !loggedRedirect.booleanValue()) {
                CoreApplication.instance.trackEvent(TrackingEvent.APP_LAUNCH, new Serializable[]{"Redirect Name", startUpByRedirectType, "Startup time", timeOfStartup, "Event occurences", UserSyncHelper.getEventCount(TrackingEvent.APP_LAUNCH), "Redirect Filter", startUpByRedirectFilter, "App Shortcut", appShortcut});
                this.loggedRedirects.put(startUpByRedirectType + startUpByRedirectFilter, Boolean.TRUE);
            }
        } catch (Exception e) {
            Log.e(TAG, "error", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStateUpdatedEvent event) {
        // Nothing happens unless the country or state preference changed since the last rebuild.
        if (this.locationChanged) {
            ConnectedWorker.enqueueUniqueWork(DownloadPriceAvailabilityWorker.class.getSimpleName(), Data.EMPTY, DownloadPriceAvailabilityWorker.class, ExistingWorkPolicy.REPLACE);
            AnalyticsHelper.listeners.clear();
            // Every page is dropped and rebuilt for the new location; the price range reload runs
            // with true and the flag is lowered, so the next event does nothing until the location
            // changes again.
            this.pagerAdapter.clearFragments(this.viewPager);
            refreshAdapter();
            // Screen names "Market" and "Wine-Explorer" return the user to pages 0 and 1; any
            // other name leaves the pager where the rebuild put it.
            if ("Market".equals(event.fromScreen)) {
                this.viewPager.setCurrentItem(0, false);
            } else {
                if ("Wine-Explorer".equals(event.fromScreen)) {
                    this.viewPager.setCurrentItem(1, false);
                }
            }
            // The rebuilt adapter gives new tabs, so the icons and the friends custom view are set
            // again.
            setupTabIcons();
            LoadPriceRangeWorker.enqueue(true);
            this.locationChanged = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpdateEvent event) {
        // The message is replaced even when the dialog is already showing, so a later update shows
        // the latest text without opening a second dialog.
        this.updateDialog.setMessage(event.message);
        if (!this.updateDialog.isShowing()) {
            this.updateDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetPromoterPromptLoadedEvent event) {
        boolean suppressPrompts = ApiClient.shouldSuppressPrompts();
        NetPromoterPrompt prompt = NetPromoterRequestEvent.prompt;
        boolean shouldShowPrompt;
        if (prompt != null) {
            // The dialog is shown when the user can rate or no ask-again time is given; otherwise
            // the ask-again time is stored and used by maybeShowPrompt.
            if (prompt.can_rate || prompt.ask_again_at == null) {
                shouldShowPrompt = true;
            } else {
                CoreApplication.instance.getPreferences().edit().putLong("ask_again_at", NetPromoterRequestEvent.prompt.ask_again_at.getTime()).apply();
                shouldShowPrompt = false;
            }
        } else {
            shouldShowPrompt = false;
        }
        // The tag lookup keeps more than one dialog from showing, and the dialog cannot be
        // cancelled by the user.
        if (shouldShowPrompt && !suppressPrompts && getSupportFragmentManager().findFragmentByTag("NetPromoterDialog") == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            NetPromoterDialogFragment dialogFragment = new NetPromoterDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.setCancelable(false);
            dialogFragment.show(transaction, "NetPromoterDialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RatingPromptLoadedEvent event) {
        // Acts only on a prompt this activity requested; promptShown is cleared so maybeShowPrompt
        // can ask again later.
        if (this.promptPending) {
            this.promptShown = false;
            NetPromoterPrompt prompt = NetPromoterRequestEvent.prompt;
            // A rating request is posted when the user can rate, or when the ask-again time stored
            // here is already past; for example an ask-again time one hour ago posts it while one
            // an hour ahead does not.
            if (prompt.can_rate) {
                MainApplication.bus.post(new RateAppEvent());
            } else if (!prompt.can_rate && prompt.ask_again_at != null) {
                CoreApplication.instance.getPreferences().edit().putLong("ask_again_at", prompt.ask_again_at.getTime()).apply();
                if (new Date().after(NetPromoterRequestEvent.prompt.ask_again_at)) {
                    MainApplication.bus.post(new RateAppEvent());
                }
            }
            this.promptPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenExploreEvent event) {
        this.viewPager.setCurrentItem(1, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadMoreEvent event) {
        // Paging can be turned on straight away; when it is turned off it comes back after 3000 ms
        // whatever events arrive in between.
        this.viewPager.setPagingEnabled(event.pagingEnabled);
        if (!event.pagingEnabled) {
            this.viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.viewPager.setPagingEnabled(true);
                }
            }, 3000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketConfigChangedEvent event) {
        // A market config change can flip the for-you switch, which both the first tab icon and
        // page 0's title depend on.
        setupTabIcons();
        updateTitle(this.viewPager.getCurrentItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountUpdatedEvent event) {
        // Read by the merchant wines reload in onActivityResult.
        this.topStoriesCount = event.count;
    }

    @Override
    public void onBlurResult(JSONObject json, boolean error) {
    }

    /**
     * Registered in onCreate; any change to the country or state preference raises
     * locationChanged, and other keys are ignored.
     */
    public class LocationPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("pref_key_country".equals(key) || "pref_key_state".equals(key)) {
                MainActivity.this.locationChanged = true;
            }
        }
    }
}
