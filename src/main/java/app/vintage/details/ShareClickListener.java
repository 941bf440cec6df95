/*
 * Builds a plain-text share message from the vintage's name, year and id, and hands it to the
 * system chooser.
 */
package app.vintage.details;

import android.content.Intent;
import android.view.View;

import soltator.web.app.R;

/** Shares the vintage's name and address as text. */
public class ShareClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;

    public ShareClickListener(VintageDetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // The local wine's name is preferred; the vintage's own name is used only when no local
        // wine is attached.
        String name = section.vintage.getLocal_wine() != null ? section.vintage.getLocal_wine().getName() : section.vintage.getName();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                v.getContext().getString(R.string.share_vintage_text, name, section.vintage.getYear(), section.vintage.getId()));
        // A chooser lets the user pick the target app each time, under the share title.
        section.host.getActivity().startActivity(Intent.createChooser(share, v.getContext().getString(R.string.share)));
    }
}
