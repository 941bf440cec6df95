package app.market.bands;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The checkout button of a cart band: goes on to checkout with the cart of the page (the listener). */
public class CheckoutClickListener implements View.OnClickListener {
    public final CartActionBand.CartActionListener listener;

    public CheckoutClickListener(CartActionBand.CartActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        app.quadalio.market.CheckoutClickListener.open((Fragment) listener);
    }
}
