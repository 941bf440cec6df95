package app.quadalio.analytics;

import android.util.Log;

import com.soltator.CoreApplication;

import standin.AnalyticsRecorder;

/**
 * The analytics events the app tracks, and the calls that tell the analytics service who the
 * user is and how they signed in. The events go out through CoreApplication.trackEvent.
 */
public class AnalyticsEvents {

    public static final String TAG = "Analytics";
    /** The value of a property that was not given. */
    public static final String DEFAULT_VALUE = "";
    private static final String PREF_LOGIN_TYPE = "login_type";

    /** The analytics service's client. */
    public static final AnalyticsRecorder tracker = AnalyticsRecorder.get();

    public enum LoginType {
        EMAIL, FACEBOOK, GOOGLE, UNREGISTERED, NONE
    }

    public enum Event {
        CHECKOUT_FLOW_ANDROID_PAY_SUCCESS, CHECKOUT_FLOW_BUTTON_ANDROID_PAY, CHECKOUT_FLOW_BUTTON_PLACE_ORDER,
        CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN, CHECKOUT_FLOW_SIGN_UP_BACK, CHECKOUT_FLOW_SIGN_UP_COMPLETE,
        MARKET_ACTION_BAND, MARKET_ONBOARDING_ACTION, MARKET_ONBOARDING_SHOW,
        NEW_PROFILE_BUTTON_ADD_PHOTO, NEW_PROFILE_BUTTON_NEXT, NEW_PROFILE_SCREEN_SHOW, REGISTER_SCREEN_SHOW,
        REGISTRATION_OPTIONS_BUTTON_BACK, REGISTRATION_OPTIONS_BUTTON_CONTINUE_WITH_FACEBOOK,
        REGISTRATION_OPTIONS_BUTTON_CONTINUE_WITH_GOOGLE, REGISTRATION_OPTIONS_BUTTON_NEXT,
        REGISTRATION_OPTIONS_SCREEN_SHOW, SIGN_UP_WITH_EMAIL_BUTTON_BACK, SIGN_UP_WITH_EMAIL_BUTTON_NEXT,
        WINE_BUTTON_ALL_MERCHANTS, WINE_LOW_INVENTORY_SHOW, WINE_SCREEN_ACTION
    }

    public enum TrackingEvent {
        ADD_FRIENDS_SCREEN_SHOW, ADVENTURE_CHAPTER_ACTION, ANOTHER_PROFILE_SCREEN_SHOW, APP_CONTENT_REPORT, APP_LAUNCH,
        App_Banner_Action, App_Banner_Show, BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT, CAMERA_FLOW__BUTTON_CONTINUE,
        CARD_IO_FLOW_BUTTON_BACK, CARD_IO_FLOW_SCAN_COMPLETE, CARTS_OVERVIEW_SCREEN_SHOW, CART_BUTTON_BROWSER_MERCHANT,
        CART_BUTTON_DELETE_CART, CART_SCREEN_SHOW, CART_UPSELL_BAND, CHECKOUT_FLOW_SHIPPING_DETAILS_SCREEN_LOCATION_REQUEST,
        CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN, CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN,
        CHECKOUT_FLOW_SWITCH_SAME_AS_SHIPPING_ADDRESS, COMPARE_CAMERA_FLOW_COMPARE_ADD, COMPARE_CAMERA_FLOW_COMPARE_EDIT,
        COMPARE_CAMERA_FLOW_COMPARE_REMOVE, ENGAGEMENT_CARD_BUTTON_ACTION, ENGAGEMENT_CARD_BUTTON_DISMISS,
        ENGAGEMENT_CARD_SCREEN_SHOW, EXPLORER_SEARCH_RESULTS_BUTTON_FILTER, EXPLORER_SEARCH_RESULTS_SCREEN_SHOW,
        FEED_TOP_STORIES_CALCULATED, FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, FULL_FILTERS_LIST_BUTTON_ZERO_MODAL,
        MARKET_ACTION_BAND, MARKET_ONBOARDING_ACTION, MARKET_ONBOARDING_SHOW, MARKET_SHOW_BAND,
        MERCHANT_STOREFRONT_SHOW_BAND, NEVER_FORGET_ANOTHER_WINE_SECOND_CHANCE_BUTTON_GET_FREE_AC,
        ORDER_HISTORY_ORDERS_SHOW, PRODUCT_SHOWCASE_SCREEN_SHOW, PROFILE_BAND_ACTION, PROFILE_BAND_SHOW,
        PROFILE_BUTTON_LIST_ITEM, PROFILE_ONBOARDING_ACTION, PROFILE_ONBOARDING_SHOW, PROFILE_TASTE_ACTION,
        PROFILE_TASTE_SHOW, QUANTITY_PICKER_BUTTON_ADD_TO_CART, QUANTITY_PICKER_BUTTON_CANCEL, SEARCH_BUTTON_SEARCH,
        SEARCH_CARD_SHOW, SOLTATOR_CHECKOUT_ADDRESS_FINDER_ENTER_MANUALLY, SOLTATOR_CHECKOUT_ADDRESS_FINDER_SELECT,
        SOLTATOR_CHECKOUT_ADDRESS_FINDER_USE_MY_LOCATION, SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_EDIT,
        SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_SHOW, START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK,
        START_SCREEN_BUTTON_SIGN_UP_WITH_EMAIL, START_SCREEN_SCREEN_SHOW, TAB_BAR_BUTTON_EXPLORE, TAB_BAR_BUTTON_HOME,
        TAB_BAR_BUTTON_MY_WINES, TAB_BAR_BUTTON_RECOMMENDATIONS, VC_Promo_Button_Buy, VC_Promo_Button_Share,
        VC_Promo_Screen_Show, WHY_NOT_REGISTER_BUTTON_SKIP, WINE_BUTTON_BUY, WINE_BUTTON_TRANSLATE,
        WINE_CLUB_MANAGEMENT_SHOW, WINE_CLUB_SIGNUP_ACTION, WINE_CLUB_SIGNUP_SHOW, WINE_LIST_BUTTON_PRESS,
        WLS_CAMERA_FLOW_BUTTON_CANCEL, WLS_CAMERA_FLOW_BUTTON_DISCARD, WLS_CAMERA_FLOW_BUTTON_RETAKE,
        WLS_CAMERA_FLOW_BUTTON_USE, ZIP_CODE_REQUEST_ACTION
    }

    public static void setProperty(String name, String value) {
        tracker.setProperty(name, value);
    }

    public static void setProperty(String name, boolean value) {
        tracker.setProperty(name, value);
    }

    /** Keeps how the user signed in; it goes with their later events. */
    public static void setLoginType(LoginType loginType) {
        CoreApplication.instance.getPreferences().edit().putString(PREF_LOGIN_TYPE, loginType.name()).apply();
        tracker.setProperty("Login type", loginType.name());
    }

    /** Tells the service who signed in, and how. */
    public static void logLogin(LoginType loginType) {
        long userId = CoreApplication.getUserId();
        Log.i(TAG, "login " + loginType + " of user " + userId);
        tracker.identify(String.valueOf(userId));
        setLoginType(loginType);
        CoreApplication.instance.trackEvent("Login", "Login type", loginType);
    }

    public static void trackLogin(LoginType loginType) {
        logLogin(loginType);
    }
}
