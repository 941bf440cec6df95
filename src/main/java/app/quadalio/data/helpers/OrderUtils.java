package app.quadalio.data.helpers;

import android.content.Context;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.Status;
import com.soltator.views.TextUtils;

import soltator.web.app.R;

/** How an order reads to the user: its status, day and total (as the app shows prices) in one line. */
public class OrderUtils {

    public static String statusText(Context context, Status status) {
        if (status == Status.New) {
            return context.getString(R.string.order_status_new);
        } else if (status == Status.Awaiting_Payment_Auth) {
            return context.getString(R.string.order_status_awaiting_payment);
        } else if (status == Status.Confirmed) {
            return context.getString(R.string.order_status_confirmed);
        } else if (status == Status.Cancelled) {
            return context.getString(R.string.order_status_cancelled);
        }
        return context.getString(R.string.order_status_unknown);
    }

    /** Only an order not yet confirmed by the merchant can be cancelled. */
    public static boolean isCancellable(PurchaseOrder order) {
        return order.status == Status.New || order.status == Status.Awaiting_Payment_Auth;
    }

    public static String summary(Context context, PurchaseOrder order) {
        // The server's time is ISO 8601: its first ten characters are the day.
        String day = order.created_at == null ? "" : order.created_at.substring(0, 10);
        return context.getString(R.string.order_history_item_summary, statusText(context, order.status), day,
                order.total_amount != null && order.currency_code != null ? TextUtils.avgPriceFormatterWithZeroes(
                        order.total_amount.doubleValue(), order.currency_code, CoreApplication.locale) : "");
    }
}
