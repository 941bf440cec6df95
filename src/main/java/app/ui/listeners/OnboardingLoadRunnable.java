/*
 * Builds the onboarding task rows for the fragment's level, counts the completed ones and updates
 * the UI from that count. BASIC gets five rows and any other level, null included, gets four; each
 * row takes its completion state and its action from FreshInstallFlag. When every row is done, it
 * sets the completion text, updates the stored flags, shows a completion popup and posts an
 * OnboardingCompletedEvent. In all cases it then refreshes the task list and progress and records
 * an analytics event.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import app.support.CommonHelpers;
import app.ui.adapters.OnboardingTaskAdapter;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.ui.events.profile.OnboardingCompletedEvent;
import app.ui.onboarding.FreshInstallFlag;

import com.soltator.CoreApplication;
import com.soltator.fragments.ProfileOnboardingFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import soltator.web.app.R;

public final class OnboardingLoadRunnable implements Runnable {
    public final ProfileOnboardingFragment fragment;

    public OnboardingLoadRunnable(final ProfileOnboardingFragment profileOnboardingFragment) {
        this.fragment = profileOnboardingFragment;
    }

    @Override
    public final void run() {
        final ProfileOnboardingFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        final FreshInstallFlag.Task scanList = FreshInstallFlag.Task.SCAN_LIST;
        final FreshInstallFlag.OnboardingType basic = FreshInstallFlag.OnboardingType.BASIC;
        // The capacity matches the number of rows each branch adds. Because basic.equals is called
        // on the constant, a null level simply takes the four-row branch.
        final ArrayList<OnboardingTaskAdapter.TaskItem> list = new ArrayList<>(basic.equals(fragment.level) ? 5 : 4);
        if (basic.equals(fragment.level)) {
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_create_profile,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.CREATE_PROFILE), FreshInstallFlag.actionOf(FreshInstallFlag.Task.CREATE_PROFILE)));
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_scan_label,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.SCAN_LABEL), FreshInstallFlag.actionOf(FreshInstallFlag.Task.SCAN_LABEL)));
            // This row takes its state and its action from SEARCH_WINE.
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_search_wine,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.SEARCH_WINE), FreshInstallFlag.actionOf(FreshInstallFlag.Task.SEARCH_WINE)));
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_rate_wine,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.RATE_WINE), FreshInstallFlag.actionOf(FreshInstallFlag.Task.RATE_WINE)));
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_set_pref,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.SET_PREF), FreshInstallFlag.actionOf(FreshInstallFlag.Task.SET_PREF)));
        } else {
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_scan_list,
                    FreshInstallFlag.stateOf(scanList), FreshInstallFlag.actionOf(scanList)));
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_compare_wines,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.COMPARE_WINES), FreshInstallFlag.actionOf(FreshInstallFlag.Task.COMPARE_WINES)));
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_follow_user,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.FOLLOW_USER), FreshInstallFlag.actionOf(FreshInstallFlag.Task.FOLLOW_USER)));
            list.add(new OnboardingTaskAdapter.TaskItem(R.string.profile_onboarding_wishlist_wine,
                    FreshInstallFlag.stateOf(FreshInstallFlag.Task.WISHLIST_WINE), FreshInstallFlag.actionOf(FreshInstallFlag.Task.WISHLIST_WINE)));
        }
        // The count feeds both the all-done check and the progress percentage. For example, 3 of 5
        // BASIC rows done gives 60 percent in OnboardingProgressRunnable.
        int completedCount = 0;
        for (final OnboardingTaskAdapter.TaskItem item : list) {
            if (item.completed) {
                completedCount++;
            }
        }
        // The list always has four or five rows, so this holds only once every task is completed.
        if (completedCount == list.size()) {
            // UI updates go through runOnUiThread and are skipped when the activity is gone or
            // finishing.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().runOnUiThread(new OnboardingCompleteRunnable(fragment));
            }
            // A finished BASIC level hides the progress display and turns on the level-up flag;
            // finishing any other level turns the level-up flag off.
            if (basic.equals(fragment.level)) {
                final SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
                editor.putBoolean("display onboarding progress", false).apply();
                CommonHelpers.putBooleanInApp(CoreApplication.instance, "display onboarding level up", true);
            } else {
                final SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
                editor.putBoolean("display onboarding level up", false).apply();
            }
            // The completion popup is queued on the content view and shown after the current work
            // finishes.
            fragment.contentView.post(new OnboardingRefreshRunnable(fragment));
            EventBus.getDefault().post(new OnboardingCompletedEvent());
        }
        // This runs whether or not all tasks are done, so the list and the progress view always
        // reflect this count.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new OnboardingProgressRunnable(fragment, list, completedCount));
        }
        final TrackingEvent event = TrackingEvent.PROFILE_ONBOARDING_SHOW;
        // Type is the level label followed by " expanded", or an empty string when the level is
        // null.
        final Serializable[] serializables = {"Type",
                fragment.level != null ? CommonHelpers.appendTwo(new StringBuilder(), fragment.level.label, " expanded") : "",
                "Completed items", completedCount};
        CoreApplication.instance.trackEvent(event, serializables);
    }
}
