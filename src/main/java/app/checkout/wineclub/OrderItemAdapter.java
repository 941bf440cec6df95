/*
 * Renders payment options as single-choice rows and delivery and tax notes as plain rows, and
 * tracks which option is chosen. Binding ticks the row equal to getPaymentOption. A tap stores the
 * option in selected, redraws every row and passes the option on.
 */
package app.checkout.wineclub;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.quadalio.checkout.payment.DeliveryItem;
import app.quadalio.checkout.payment.PaymentOptionState;
import app.quadalio.checkout.payment.TaxNoticeItem;

/**
 * The rows of an order summary, in list order: the payment options (one of them chosen; a tap
 * chooses another and tells the listener) and notes on delivery and taxes.
 */
public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<Object> items = new ArrayList<>();
    public long cartId;
    public String priceLabel;
    public Double price;
    public Double shippingPrice;
    public Double taxPrice;
    public PaymentOptionState.PaymentSelectionListener listener;
    public PaymentOptionState selected;
    /** How many of the rows show (none while the summary loads). */
    public int count = Integer.MAX_VALUE;

    /**
     * The default of Integer.MAX_VALUE shows every row. Setting 0 hides them all, and 2 with five
     * items shows only the first two.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /** The chosen payment option: the one tapped last, else the first. */
    public PaymentOptionState getPaymentOption() {
        // A chosen option that is no longer in items is ignored, so the choice falls back to the
        // first option. With no options at all the result is null.
        if (selected != null && items.contains(selected)) {
            return selected;
        }
        for (Object item : items) {
            if (item instanceof PaymentOptionState) {
                return (PaymentOptionState) item;
            }
        }
        return null;
    }

    public PaymentOptionState getSelectedPaymentOption() {
        return getPaymentOption();
    }

    public PaymentOptionState getSelectedOption() {
        return getPaymentOption();
    }

    @Override
    public int getItemCount() {
        return Math.min(count, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a payment option and 1 is any other row; onCreateViewHolder picks the layout
        // by this type.
        return items.get(position) instanceof PaymentOptionState ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        TextView text = (TextView) holder.itemView;
        if (item instanceof PaymentOptionState) {
            PaymentOptionState option = (PaymentOptionState) item;
            text.setText(option.titleRes);
            ((CheckedTextView) text).setChecked(option == getPaymentOption());
            text.setOnClickListener(v -> {
                selected = option;
                // Redraws every row so the previous option's tick clears and the new one's tick
                // shows.
                notifyDataSetChanged();
                // The summary activity binds the option to its cart and address format itself. Any
                // other listener is told of the choice and whether the option already has a
                // purchase order.
                if (listener instanceof OrderSummaryBaseActivity) {
                    OrderSummaryBaseActivity activity = (OrderSummaryBaseActivity) listener;
                    option.bind(activity.getCart2(), activity.addressFormat, activity);
                } else if (listener != null) {
                    listener.onPaymentSelected(option, option.purchaseOrder != null);
                }
            });
        } else {
            // A row that is not a payment option must be a DeliveryItem or a TaxNoticeItem; any
            // other type fails the cast.
            text.setText(item instanceof DeliveryItem ? ((DeliveryItem) item).textRes : ((TaxNoticeItem) item).textRes);
        }
    }
}
