package app.quadalio.market;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;


/** Goes on to checkout with the cart of a cart page: the order summary, which asks for the delivery address itself. */
public class CheckoutClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public CheckoutClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        open(fragment);
    }

    /** Opens the order summary of the page's cart (its ARG_SHOPPING_CART_ID argument). */
    public static void open(Fragment fragment) {
        long cartId = fragment.getArguments().getLong("ARG_SHOPPING_CART_ID");
        Intent intent = new Intent();
        intent.setClassName(fragment.requireContext(), "com.soltator.checkout.activities.OrderSummaryActivity");
        intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
        fragment.startActivity(intent);
    }
}
