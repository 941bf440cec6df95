/*
 * Binds the top row for a label scan still waiting to be identified. Its identify button opens the
 * wine list screen for changing the wine, carrying the scan's local id and, when present, the user
 * vintage's local id.
 */
package app.labelscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.checkout.util.CheckoutUtils;
import app.support.CommonHelpers;

import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.web.app.R;

public class QueuedWineViewHolder extends LabelScanViewHolder {
    public final View identifyWineButton;

    public QueuedWineViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(CommonHelpers.inflateView(parent, R.layout.queuedwine_top, parent, false), activity);
        identifyWineButton = itemView.findViewById(R.id.identify_wine_button);
    }

    @Override
    public void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);

        // When isNetworkAvailable reports no connection, the button is both disabled and hidden.
        // Both states are set on every bind, because holders are reused.
        if (!((CheckoutUtils) null).isNetworkAvailable()) {
            identifyWineButton.setEnabled(false);
            identifyWineButton.setVisibility(View.GONE);
        } else {
            identifyWineButton.setEnabled(true);
            identifyWineButton.setVisibility(View.VISIBLE);
        }

        // The listener is set whatever the visibility. The ids go under "LOCAL_USER_VINTAGE_ID"
        // and "local_label_id" only when the objects are non-null, and the result comes back with
        // request code 5.
        identifyWineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(itemView.getContext(), WineListForChangeWine.class);
                if (userVintage != null) {
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                }
                if (labelScan != null) {
                    intent.putExtra("local_label_id", labelScan.getLocal_id());
                }

                ((Activity) itemView.getContext()).startActivityForResult(intent, 5);
            }
        });
    }
}
