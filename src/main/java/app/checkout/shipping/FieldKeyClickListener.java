/*
 * Handles a tap on a FieldTypeAdapter row by returning the row's map key to the calling activity.
 * It puts the adapter's field key under ARG_FIELD_KEY and the tapped key under ARG_SELECTED_KEY,
 * sets RESULT_OK and finishes with the exit transition.
 */
package app.checkout.shipping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;
import java.util.Set;

public final class FieldKeyClickListener implements View.OnClickListener {

    public final FieldTypeAdapter adapter;
    public final FieldTypeAdapter.FieldViewHolder holder;

    public FieldKeyClickListener(FieldTypeAdapter adapter, FieldTypeAdapter.FieldViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        FieldTypeAdapter fieldAdapter = adapter;
        FieldTypeAdapter.FieldViewHolder viewHolder = holder;

        // Each row is a map whose keys are the codes FieldTypeAdapter shows; the adapter position
        // is mapped through config first.
        Map<String, String> row = fieldAdapter.data.get(fieldAdapter.config.toDataPosition(viewHolder.getAdapterPosition()));
        Set<String> keys = row.keySet();
        // The result is set and finishing requested once per key. For a one-entry row such as
        // {"DE": "Germany"} the caller receives "DE".
        for (String key : keys) {
            final Intent intent = new Intent();
            intent.putExtra("ARG_FIELD_KEY", fieldAdapter.key);
            intent.putExtra("ARG_SELECTED_KEY", key);
            fieldAdapter.activity.setResult(Activity.RESULT_OK, intent);
            fieldAdapter.activity.supportFinishAfterTransition();
        }

    }
}
