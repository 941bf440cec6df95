/*
 * Drives one ice pack row in a RecyclerView. createViewHolder inflates the row. Each bind looks
 * the cart up again through CartManager by cartId to set the switch, then hands switch changes and
 * info taps to the listener. Nothing here changes the cart; the listener decides what a toggle
 * does.
 */
package app.quadalio.checkout.icepack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.restmanager.vivinomodels.CartBackend;

import app.quadalio.cart.CartManager;
import app.quadalio.cart.IcePackListener;
import soltator.web.app.R;

/**
 * The ice pack row of a cart: a switch that shows whether the kept cart has one, and a link to
 * what an ice pack is. The listener is told of both.
 */
public class IcePackInfoHelper {

    public final Context context;
    public final IcePackListener listener;
    /**
     * cartId is mutable and read on every bind, so changing it makes the next bind show another
     * cart.
     */
    public long cartId;
    public IcePackViewHolder viewHolder;

    public IcePackInfoHelper(Context context, long cartId, IcePackListener listener) {
        this.context = context;
        this.cartId = cartId;
        this.listener = listener;
    }

    public static class IcePackViewHolder extends RecyclerView.ViewHolder {
        public final CompoundButton icePackSwitch;
        public final View infoView;

        public IcePackViewHolder(View itemView) {
            super(itemView);
            icePackSwitch = itemView.findViewById(R.id.ice_pack_switch);
            infoView = itemView.findViewById(R.id.ice_pack_info);
        }
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int layoutRes) {
        // The row is inflated without attaching it to the parent; the RecyclerView adds it itself.
        return new IcePackViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    public void setViewHolder(IcePackViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void bind(IcePackViewHolder holder) {
        CartBackend cart = CartManager.getCart(cartId);
        // Removing the listener first keeps setChecked on a rebound row from being reported to the
        // listener as a user toggle.
        holder.icePackSwitch.setOnCheckedChangeListener(null);
        // A null ice_pack shows as off.
        holder.icePackSwitch.setChecked(Boolean.TRUE.equals(cart.ice_pack));
        // This goes through onIcePackToggled, which by default passes to onIcePackChanged.
        holder.icePackSwitch.setOnCheckedChangeListener((button, isChecked) -> listener.onIcePackToggled(isChecked));
        holder.infoView.setOnClickListener(v -> listener.onIcePackInfoClicked());
    }
}
