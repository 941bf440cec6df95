package app.quadalio.market;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.soltator.marketsection.UpsellingFragment;

import soltator.web.app.R;

/** With the sheet open, the toolbar is raised above the list and the status bar takes its colour. */
public class ToolbarRevealRunnable implements Runnable {
    public final UpsellingFragment fragment;

    public ToolbarRevealRunnable(UpsellingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewCompat.setElevation(fragment.toolbar, fragment.getResources().getDimension(R.dimen.toolbar_elevation));
        fragment.activity.getWindow().setStatusBarColor(ContextCompat.getColor(fragment.activity, R.color.toolbar_status));
    }
}
