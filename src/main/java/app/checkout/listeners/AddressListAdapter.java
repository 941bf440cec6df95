/*
 * Shows address suggestions as one-line rows and hands taps to AddressSuggestionClickListener,
 * which receives this adapter and the row's holder. The adapter keeps its own list, and setItems
 * replaces that list's contents and redraws everything.
 */
package app.checkout.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.AddressWSPayload;

import java.util.ArrayList;
import java.util.List;

/** The suggestions of the address search; a tap narrows the search or takes the address. */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {
    /**
     * This is the adapter's own list. Suggestions are copied into it, so later changes to the
     * caller's list do not reach the view.
     */
    public final List<AddressWSPayload> items = new ArrayList<>();
    public final AddressFinderRef listener;

    public AddressListAdapter(AddressFinderRef listener) {
        this.listener = listener;
    }

    public void setItems(List<AddressWSPayload> suggestions) {
        items.clear();
        // A null suggestion list leaves the adapter empty instead of throwing.
        if (suggestions != null) {
            items.addAll(suggestions);
        }
        // notifyDataSetChanged redraws every row, because no per-row change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressViewHolder holder = new AddressViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        // The listener is attached once per holder rather than on every bind. Holders are reused
        // for other rows, so the holder passed here is what ties a tap to its row.
        holder.itemView.setOnClickListener(new AddressSuggestionClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).display_text);
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        public AddressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
