package app.ui.onboarding;

import app.database.DatabaseHelper;
import app.quadalio.UserVintageQueries;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;

import java.util.Arrays;
import java.util.List;

import soltator.web.app.R;

/**
 * The profile onboarding's state: whether this is a fresh install, its levels and their tasks.
 * A task is done when the user's data shows it (a scan, a search, a rating...).
 */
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
        CREATE_PROFILE(R.string.profile_onboarding_create_profile), SCAN_LABEL(R.string.profile_onboarding_scan_label),
        SEARCH_WINE(R.string.profile_onboarding_search_wine), RATE_WINE(R.string.profile_onboarding_rate_wine),
        SET_PREF(R.string.profile_onboarding_set_pref), SCAN_LIST(R.string.profile_onboarding_scan_list),
        COMPARE_WINES(R.string.profile_onboarding_compare_wines), FOLLOW_USER(R.string.profile_onboarding_follow_user),
        WISHLIST_WINE(R.string.profile_onboarding_wishlist_wine);

        public final int titleRes;

        Task(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    /** The tasks of each level, in the order of their onboarding pages. */
    public static class Steps {
        public static List<Task> getSteps(OnboardingType type) {
            return OnboardingType.BASIC.equals(type)
                    ? Arrays.asList(Task.CREATE_PROFILE, Task.SCAN_LABEL, Task.SEARCH_WINE, Task.RATE_WINE, Task.SET_PREF)
                    : Arrays.asList(Task.SCAN_LIST, Task.COMPARE_WINES, Task.FOLLOW_USER, Task.WISHLIST_WINE);
        }
    }

    /** Whether the user has done the task. Reads the database: not on the main thread. */
    public static boolean stateOf(Task task) {
        switch (task) {
            case CREATE_PROFILE:
                return CoreApplication.instance.getPreferences().getString("pref_key_first_name", null) != null;
            case SCAN_LABEL:
                return DatabaseHelper.getLabelScanDao().count() > 0;
            case SEARCH_WINE:
                return DatabaseHelper.getWineSearchHistoryDao().count() > 0;
            case RATE_WINE:
                return UserVintageQueries.countUserReviews() > 0;
            case SET_PREF:
                return DatabaseHelper.getUserWinePreferenceDao().count() > 0;
            case SCAN_LIST:
                return CoreApplication.instance.getPreferences().getBoolean("WINE_LIST_SCANNER_USED", false);
            case COMPARE_WINES:
                return DatabaseHelper.getQuickCompareDao().count() > 0;
            case FOLLOW_USER:
                User user = CoreApplication.getCurrentUser();
                return user != null && user.getUserStatistics() != null && user.getUserStatistics().getFollowings_count() != null
                        && user.getUserStatistics().getFollowings_count() > 0;
            default:
                return UserVintageQueries.countWishlisted() > 0;
        }
    }

    /** The onboarding page that explains the task, within its level. */
    public static int actionOf(Task task) {
        int page = Steps.getSteps(OnboardingType.BASIC).indexOf(task);
        return page >= 0 ? page : Steps.getSteps(OnboardingType.LEVEL_UP).indexOf(task);
    }

    public static int countCompletedSteps(OnboardingType type) {
        int completed = 0;
        for (Task task : Steps.getSteps(type)) {
            completed += stateOf(task) ? 1 : 0;
        }
        return completed;
    }
}
