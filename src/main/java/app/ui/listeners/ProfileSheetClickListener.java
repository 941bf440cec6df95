/*
 * Acts on a click according to the profile bottom sheet's current state. An expanded sheet
 * triggers showOnboardingFragment, and a collapsed sheet triggers collapseBottomSheet(false). Each
 * branch also hands a runnable to a new single-thread executor that is shut down right after
 * submission. Shutdown still lets the queued task run, and the thread ends afterwards.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.fragments.ProfileFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProfileSheetClickListener implements View.OnClickListener {

    public final ProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        BottomSheetBehavior mBottomSheetBehavior = profileFragment.bottomSheetBehavior;
        // A null behavior, or any state other than expanded or collapsed (for example dragging or
        // settling), makes the click do nothing.
        if (mBottomSheetBehavior != null)
            switch (mBottomSheetBehavior.getState()) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    profileFragment.showOnboardingFragment();
                    ExecutorService onboardingExecutor = Executors.newSingleThreadExecutor();
                    onboardingExecutor.execute(new ShowOnboardingRunnable(this.profileFragment));
                    onboardingExecutor.shutdown();
                    break;

                case BottomSheetBehavior.STATE_COLLAPSED:
                    profileFragment.collapseBottomSheet(false);
                    ExecutorService collapseExecutor = Executors.newSingleThreadExecutor();
                    collapseExecutor.execute(new CollapseSheetRunnable(this.profileFragment));
                    collapseExecutor.shutdown();
                    break;
            }
    }

    public ProfileSheetClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
