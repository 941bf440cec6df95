/*
 * Click handler for one integer option: offline it only shows a no-connection message, otherwise
 * it moves the adapter's selection to the tapped value and forwards that value to the options
 * activity.
 */
package winery.search.ui;

import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.corrections.activities.OptionsActivity;
import app.quadalio.holders.OptionViewHolder;

import com.soltator.CoreApplication;

/**
 * {@link View.OnClickListener} used by {@link IntegerOptionsAdapter}
 */
public class OptionClickListener implements View.OnClickListener {

    public final IntegerOptionsAdapter adapter;
    public final OptionViewHolder holder;

    public OptionClickListener(IntegerOptionsAdapter adapter, OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.showNoConnectionMessage(adapter.activity);
            return;
        }

        Integer newValue = adapter.values.get(holder.getAdapterPosition());
        // Tapping the value already selected does nothing.
        if (newValue != adapter.selectedValue) {
            int oldSelectedValue = adapter.selectedValue;
            adapter.selectedValue = newValue;
            // Rebinding the old row unchecks it, while this button is checked directly; moving
            // from 0 to 3, for example, rebinds the row holding 0.
            adapter.notifyItemChanged(adapter.values.indexOf(oldSelectedValue));
            holder.optionButton.setChecked(true);

            ((OptionsActivity) adapter.activity).onOptionSelected(newValue);
        }
    }
}
