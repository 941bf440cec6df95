/*
 * Supplies one fixed header row for the shipping options section of a composite list, inflated
 * from a static layout with nothing to bind. The count is always 1, so the header shows even when
 * no shipping options follow it.
 */
package app.checkout.shipping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.checkout.R;

import org.jetbrains.annotations.NotNull;

public class ShippingHeaderAdapter extends RenderAdapter {

    public ShippingHeaderAdapter(@NotNull RenderContext config) {
        super(config);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ShippingHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_options_header, parent, false));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter; it adds
     * no fields.
     */
    public class ShippingHeaderViewHolder extends RecyclerView.ViewHolder {

        public ShippingHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
