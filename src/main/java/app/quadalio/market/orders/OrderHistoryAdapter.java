/*
 * Adapter for the order history list, one row per PurchaseOrder, filled from its id,
 * OrderUtils.summary and a bottle count summed from quantities. Every bind re-attaches the row's
 * click handlers for the bound order, because holders are recycled between positions. The activity
 * must also implement OrderHistoryParent, because the reorder button casts to it.
 */
package app.quadalio.market.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.OrderHistoryDetailsActivity;
import com.soltator.marketsection.activities.OrderHistoryParent;
import com.soltator.marketsection.dialogfragments.OrderHistoryCancelOrderDialogFragment;

import java.util.HashMap;
import java.util.List;

import app.quadalio.data.helpers.OrderUtils;

/**
 * The user's orders, a row each: number, status, day, total and bottles. A row opens the order's
 * details; each can be ordered again; an order not yet confirmed offers to cancel it.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    /** Takes the loaded orders once their statuses are looked up (OrderStatusFetcher). */
    public interface OrderHistoryItemListener {
    }

    /**
     * The activity inflates strings, starts the details screen, handles reorder and hosts the
     * cancel dialog.
     */
    public final FragmentActivity activity;
    public final List<PurchaseOrder> orders;
    /** Per order id: the bottles of each of its rows. */
    public HashMap<String, HashMap<Integer, Long>> quantities;

    /**
     * quantities may be null here, and binding then shows zero bottles. QuantityUpdateTask later
     * calls putAll on it, which needs a non-null map.
     */
    public OrderHistoryAdapter(FragmentActivity activity, List<PurchaseOrder> orders, HashMap<String, HashMap<Integer, Long>> quantities) {
        this.activity = activity;
        this.orders = orders;
        this.quantities = quantities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PurchaseOrder order = orders.get(position);
        holder.title.setText(activity.getString(R.string.order_history_item_title, order.id));
        holder.summary.setText(OrderUtils.summary(activity, order));
        // Bottles are the sum of the per-row counts for this order id. Rows {0: 2, 1: 4} give 6,
        // and an order missing from the map gives 0.
        long bottles = 0;
        if (quantities != null && quantities.get(order.id) != null) {
            for (Long count : quantities.get(order.id).values()) {
                bottles += count;
            }
        }
        // The sum is cast to int both to pick the plural form and to fill the number.
        holder.bottles.setText(activity.getResources().getQuantityString(R.plurals.order_history_bottles, (int) bottles, (int) bottles));
        holder.itemView.setOnClickListener(view -> activity.startActivity(
                new Intent(activity, OrderHistoryDetailsActivity.class).putExtra("purchase_id", order.id)));
        // The cast happens at tap time, so an activity that does not implement OrderHistoryParent
        // fails only when reorder is pressed.
        holder.reorder.setOnClickListener(view -> ((OrderHistoryParent) activity).reorder(order));
        // Visibility is set on every bind, so a recycled row from a cancellable order does not
        // leave the button showing on one that is not.
        holder.cancel.setVisibility(OrderUtils.isCancellable(order) ? View.VISIBLE : View.GONE);
        holder.cancel.setOnClickListener(view -> {
            // The dialog gets the order id through its arguments Bundle under "purchase_id", the
            // same key the details screen uses.
            Bundle bundle = new Bundle();
            bundle.putString("purchase_id", order.id);
            OrderHistoryCancelOrderDialogFragment dialog = new OrderHistoryCancelOrderDialogFragment();
            dialog.setArguments(bundle);
            // The dialog's class simple name serves as its fragment tag.
            dialog.show(activity.getSupportFragmentManager(), OrderHistoryCancelOrderDialogFragment.class.getSimpleName());
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Finds the row's views once per inflated item, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView summary;
        public final TextView bottles;
        public final View cancel;
        public final View reorder;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.order_title);
            summary = view.findViewById(R.id.order_summary);
            bottles = view.findViewById(R.id.order_bottles);
            cancel = view.findViewById(R.id.cancel_order);
            reorder = view.findViewById(R.id.reorder);
        }
    }
}
