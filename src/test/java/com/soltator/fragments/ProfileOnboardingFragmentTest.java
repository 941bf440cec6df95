/*
 * Attaches a ProfileOnboardingFragment of the BASIC type to a plain activity and checks its
 * five-task checklist. With only a first name stored, one task is done and progress is 20. The
 * test then inserts a label scan, a search, a wine preference and a rated wine into the local
 * database and pauses and resumes the activity so the fragment counts again. At 100 it stores
 * preferences that hide the progress and flag a level up. Task rows are then bound by hand and
 * clicked, which starts ProfileOnboardingActivity at the row's page.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.flow.Waits;
import app.database.DatabaseHelper;
import app.ui.onboarding.FreshInstallFlag.OnboardingType;

import com.soltator.CoreApplication;
import com.soltator.activities.ProfileOnboardingActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WineSearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileOnboardingFragmentTest {

    @Test
    public void theChecklistMarksADoneTaskAndCompletes() throws Exception {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        // The stored first name alone completes the first task.
        preferences.edit().putLong("userId", 1).putString("pref_key_first_name", "Anna").commit();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ProfileOnboardingFragment fragment = new ProfileOnboardingFragment();
        Bundle args = new Bundle();
        // The fragment reads its onboarding type from this argument key.
        args.putSerializable("onboarding type", OnboardingType.BASIC);
        fragment.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until the tasks adapter holds all five tasks.
        Waits.waitFor(() -> fragment.tasksAdapter.items.size() == 5);
        assertTrue(fragment.tasksAdapter.items.get(0).completed);
        assertFalse(fragment.tasksAdapter.items.get(1).completed);
        // One task of five done is 20 percent.
        assertEquals(20, fragment.progressView.percentage);
        // the other tasks done: a scan, a search, a rating, a preference
        DatabaseHelper.getLabelScanDao().insert(new LabelScan());
        DatabaseHelper.getWineSearchHistoryDao().insert(new WineSearchHistory());
        DatabaseHelper.getUserWinePreferenceDao().insert(new UserWinePreference());
        Review review = new Review();
        // Inserting the review fills in its local_id, which the user vintage below uses as
        // review_id. That makes the wine count as a rating of user 1.
        DatabaseHelper.getReviewDao().insert(review);
        UserVintage rated = new UserVintage();
        rated.user_id = 1L;
        rated.review_id = review.local_id;
        DatabaseHelper.getUserVintageDao().insert(rated);
        // Pause then resume makes the fragment count the tasks again from the database.
        controller.pause().resume();
        Waits.waitFor(() -> fragment.progressView.percentage == 100);
        assertEquals("All done!", fragment.actionView.getText().toString());
        // Full progress turns off the progress display and sets the level-up flag, written with
        // defaults opposite to the expected values so a missing key fails.
        assertFalse(preferences.getBoolean("display onboarding progress", true));
        assertTrue(preferences.getBoolean("display onboarding level up", false));
        // a task opens its onboarding page
        RecyclerView.ViewHolder row = fragment.tasksAdapter.createViewHolder(fragment.contentView.findViewById(soltator.web.app.R.id.tasks), 0);
        fragment.tasksAdapter.bindViewHolder(row, 3);
        row.itemView.performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProfileOnboardingActivity.class.getName(), page.getComponent().getClassName());
        // Task position 3 opens the onboarding activity at page 3, passed as the "initial page"
        // extra.
        assertEquals(3, page.getIntExtra("initial page", -1));
        // the wine search task opens the wine search page
        fragment.tasksAdapter.bindViewHolder(row, 2);
        row.itemView.performClick();
        assertEquals(2, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("initial page", -1));
    }
}
