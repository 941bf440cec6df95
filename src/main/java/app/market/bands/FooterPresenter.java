/*
 * Shows one footer row under a cart naming the merchant who sells and ships it. load decides the
 * outcome at once from the cart given to the constructor. A merchant on the cart means the band is
 * loaded, and no merchant means loading failed. Once loaded, onCreateViewHolder inflates the
 * footer layout and onBindViewHolder writes the merchant's name into its text.
 */
package app.market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import app.recycler.composite.RenderContext;

import com.soltator.restmanager.vivinomodels.CartBackend;

import soltator.web.app.R;

/** The last row under a cart: who sells and ships it. */
public class FooterPresenter extends BaseBand {

    public FooterPresenter(RenderContext renderContext, FragmentActivity activity, CartBackend cart) {
        super(renderContext);
        this.activity = activity;
        this.cart = cart;
    }

    @Override
    public void load(LoadCallback callback) {
        // The loaded flag is cleared and the callback stored before either outcome is reported, so
        // a repeated load starts from a fresh state with the newest callback.
        loaded = false;
        loadCallback = callback;
        // onBindViewHolder reads cart.merchant without a check, so the band only counts as loaded
        // when a merchant is set.
        if (cart.merchant != null) {
            onLoaded();
        } else {
            onLoadFailed();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_footer_binder, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.footer_text);
        // The merchant's name fills the placeholder of the localized sentence, so the word order
        // comes from the string resource rather than from code.
        text.setText(activity.getString(R.string.sold_and_shipped_by_x, cart.merchant.getName()));
    }
}
