/*
 * Builds one ProfileOnboardingPagerFragment per task of the given onboarding type up front, each
 * carrying its task as the serialized "task" argument. The pager then gets these same fragments by
 * index, and the page count is the number of tasks.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.onboarding.FreshInstallFlag;

import com.soltator.fragments.ProfileOnboardingPagerFragment;

import java.util.ArrayList;
import java.util.List;

/** One onboarding page per task of the level. */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {
    public final List<FreshInstallFlag.Task> tasks;
    public final List<ProfileOnboardingPagerFragment> pages = new ArrayList<>();

    public OnboardingPagerAdapter(FragmentManager fragmentManager, FreshInstallFlag.OnboardingType type) {
        // With this behavior only the page on screen is resumed; the others stay no further than
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tasks = FreshInstallFlag.Steps.getSteps(type);
        for (FreshInstallFlag.Task task : tasks) {
            ProfileOnboardingPagerFragment page = new ProfileOnboardingPagerFragment();
            Bundle args = new Bundle();
            args.putSerializable("task", task);
            page.setArguments(args);
            pages.add(page);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
