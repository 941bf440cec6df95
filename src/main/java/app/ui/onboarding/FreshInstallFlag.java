package app.ui.onboarding;

/** The profile onboarding's state: whether this is a fresh install, its levels and its tasks. */
public class FreshInstallFlag {

    /** Set when a fresh install signs in as a guest; cleared once an account is merged. */
    public static boolean isFreshInstall;

    public enum OnboardingType {
        BASIC("Basic"), LEVEL_UP("Level up");

        public final String label;

        OnboardingType(String label) {
            this.label = label;
        }
    }

    public enum Task {
        CREATE_PROFILE, SCAN_LABEL, SEARCH_WINE, RATE_WINE, SET_PREF, SCAN_LIST, COMPARE_WINES, FOLLOW_USER, WISHLIST_WINE
    }
}
