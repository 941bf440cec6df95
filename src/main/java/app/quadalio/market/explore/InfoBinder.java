package app.quadalio.market.explore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltator.marketsection.R;

/** The note under the carts: each merchant's cart is checked out on its own; a link to more wines. */
public class InfoBinder {

    public static void bind(Context context, String merchantName, TextView info, TextView goTo, boolean oneMerchant) {
        info.setText(oneMerchant && merchantName != null
                ? context.getString(R.string.cart_info_one_merchant, merchantName)
                : context.getString(R.string.cart_info_per_merchant));
        goTo.setText(R.string.browse_more_wines);
        goTo.setVisibility(View.VISIBLE);
    }
}
