/*
 * Handles a tap on a delivery instruction row. The tapped OptionBackend is found by mapping the
 * row's adapter position through the adapter's config. One special id opens the address editor.
 * Any other option goes into the result intent as ARG_SELECTED_OPTION with RESULT_OK, and the
 * activity is finished.
 */
package app.checkout.shipping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.quadalio.checkout.helpers.AddressHelper;

import com.soltator.restmanager.vivinomodels.OptionBackend;

public final class OptionClickListener implements View.OnClickListener {

    public final DeliveryInstructionAdapter adapter;
    public final DeliveryInstructionAdapter.InstructionViewHolder holder;

    public OptionClickListener(DeliveryInstructionAdapter adapter, DeliveryInstructionAdapter.InstructionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onClick(View it) {
        DeliveryInstructionAdapter instructionAdapter = adapter;
        DeliveryInstructionAdapter.InstructionViewHolder viewHolder = holder;

        OptionBackend option = instructionAdapter.options.get(instructionAdapter.config.toDataPosition(viewHolder.getAdapterPosition()));
        // The option with the maximum id is handled separately instead of being returned as a selection
        if (option.id == Integer.MAX_VALUE) {
            // The instruction screen stays open and no result is set on this path.
            AddressHelper.openAddressEditor(instructionAdapter.activity, null);
        } else {
            final Intent intent = new Intent();
            // putExtra accepts the OptionBackend only through its Serializable or Parcelable
            // overload.
            intent.putExtra("ARG_SELECTED_OPTION", option);
            instructionAdapter.activity.setResult(Activity.RESULT_OK, intent);
            instructionAdapter.activity.finish();
        }

    }
}
