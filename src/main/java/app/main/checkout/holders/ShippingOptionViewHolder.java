/*
 * Looks up the row's four views once, so ShippingOptionBinder can set them directly on every bind.
 */
package app.main.checkout.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/** A carrier service's row: chosen or not, its name, what it takes and its price. */
public class ShippingOptionViewHolder extends RecyclerView.ViewHolder {
    public final RadioButton selected;
    public final TextView name;
    public final TextView description;
    public final TextView price;

    public ShippingOptionViewHolder(View itemView) {
        super(itemView);
        selected = itemView.findViewById(R.id.shipping_option_selected);
        name = itemView.findViewById(R.id.shipping_option_name);
        description = itemView.findViewById(R.id.shipping_option_description);
        price = itemView.findViewById(R.id.shipping_option_price);
    }
}
