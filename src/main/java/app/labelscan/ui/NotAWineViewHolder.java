/*
 * Binds the top row for a label scan marked as not a wine, with a retake button and an add or
 * remove button. Retake is offered only when camera permission is granted and a user vintage
 * exists. It links the scan to that user vintage, saves it and opens the retake camera screen with
 * the scan's local id. The add/remove button opens a confirmation dialog under the tag
 * "notificationDialog", passing 3 for removal and 0 for adding.
 */
package app.labelscan.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.support.CommonHelpers;

import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.winedetails.NonVintageLabelActivity;

import soltator.web.app.R;

public class NotAWineViewHolder extends LabelScanViewHolder {
    public final AppCompatActivity activity;
    public final View retakeButton;
    public final View removeButton;
    /**
     * Label of removeButton; bind switches it between the remove and add texts.
     */
    public final TextView removeText;

    public NotAWineViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(CommonHelpers.inflateView(parent, R.layout.notawine_top, parent, false), activity);
        this.removeButton = itemView.findViewById(R.id.remove_from_my_wines);
        this.removeText = (TextView) itemView.findViewById(R.id.remove_text);
        this.retakeButton = itemView.findViewById(R.id.retake);
        this.activity = activity;
    }

    @Override
    public void bind(LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        // Needs both the permission and a non-null user vintage; otherwise the button is set to
        // GONE so it takes no space in the row.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && userVintage != null) {
            retakeButton.setVisibility(View.VISIBLE);
            retakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked again at click time, since it can be revoked after
                    // bind.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Uses the scan stored by the superclass bind. It saves the user vintage
                        // link before the camera screen opens.
                        NotAWineViewHolder.this.labelScan.setUserVintage(userVintage);
                        NotAWineViewHolder.this.labelScan.update();
                        Intent intent = new Intent(activity, CaptureCameraActivityForRetake.class);
                        intent.putExtra("local_label_id", NotAWineViewHolder.this.labelScan.getLocal_id());
                        // Request code 3333 marks the retake result in the activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 3333);
                    }
                }
            });
        } else {
            retakeButton.setVisibility(View.GONE);
        }

        if (userVintage != null) {
            removeText.setText(R.string.remove_from_my_wines);

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item view's context must be a NonVintageLabelActivity, or this click
                    // throws ClassCastException.
                    NonVintageLabelActivity context = (NonVintageLabelActivity) itemView.getContext();

                    final FragmentManager fm = context.getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    // A dialog still shown under the same tag is removed in the same transaction,
                    // so only one confirmation is visible at a time.
                    Fragment prev = context.getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // Putting the transaction on the back stack means popping it dismisses the
                    // dialog.
                    ft.addToBackStack(null);

                    String message = context.getString(R.string.remove_from_my_wines_confirm_text);

                    // The last argument is 3 here and 0 in the add dialog; besides the texts, this
                    // is what tells the two confirmations apart.
                    QuestionDialogFragment newFragment = QuestionDialogFragment.newInstance(message, null,
                            context.getString(R.string.remove),
                            context.getString(R.string.cancel),
                            3);
                    newFragment.show(ft, "notificationDialog");
                }
            });
        } else {
            removeText.setText(R.string.add_to_my_wine);

            // Without a user vintage, adding is offered only if the scan has a server id, a
            // vintage id, or match status None. For example, an unsynced scan with no vintage id
            // and another status gets no click action.
            if (this.labelScan != null && (this.labelScan.getId() != null || this.labelScan.getVintage_id() != null || MatchStatus.None.equals(this.labelScan.getMatch_status()))) {
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final FragmentManager fm = ((FragmentActivity) itemView.getContext()).getSupportFragmentManager();
                        final FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = ((FragmentActivity) itemView.getContext()).getSupportFragmentManager().findFragmentByTag("notificationDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        String message = itemView.getResources().getString(R.string.add_from_my_wines_confirm_text);

                        QuestionDialogFragment newFragment = QuestionDialogFragment.newInstance(message, null,
                                itemView.getResources().getString(R.string.add_wine_text),
                                itemView.getResources().getString(R.string.cancel),
                                0);
                        newFragment.show(ft, "notificationDialog");
                    }
                });
            } else {
                // Clears a listener left by an earlier bind of this recycled holder, so a tap does
                // nothing.
                removeButton.setOnClickListener(null);
            }
        }
    }
}
