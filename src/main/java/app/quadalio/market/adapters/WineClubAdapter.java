/*
 * Lists a wine club subscription as six fixed rows, where each row constant is also the row's
 * adapter position. onBindViewHolder takes each title from a string array, except the status row,
 * which shows the club's name. Each row's text comes from value(), which reads the subscription,
 * the address format and the box model. The box model is built with this adapter and the LAST_BOX
 * position, and the last box's wines and tracking appear only once it reports them loaded. Only
 * the maximum price and cancel rows pass taps on to the Listener.
 */
package app.quadalio.market.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubBox;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.views.TextUtils;

import app.quadalio.market.models.WineClubBoxModel;
import soltator.web.app.R;

/**
 * The subscription management list: the subscription's status, the last box (its wines and
 * tracking), the next box, the maximum price (a tap changes it), the delivery address in the
 * country's field order, and cancelling.
 */
public class WineClubAdapter extends RecyclerView.Adapter<WineClubAdapter.RowHolder> {
    /**
     * These values index both the adapter positions and the wine_club_management_rows array, so
     * that array needs at least CANCEL + 1 entries in the same order. getItemCount assumes CANCEL
     * is the last row.
     */
    public static final int STATUS = 0, LAST_BOX = 1, NEXT_BOX = 2, MAXIMUM_PRICE = 3, ADDRESS = 4, CANCEL = 5;

    /** Told which row was tapped. */
    public interface Listener {
        void onMaximumPriceClick();

        void onCancelClick();
    }

    public final Context context;
    public final AddressFormat addressFormat;
    public final WineClub club;
    public final WineClubSubscriptionInfo subscription;
    public final Listener listener;
    /**
     * Holds the last box's purchase and tracking. It is created once, from the subscription passed
     * in.
     */
    public final WineClubBoxModel boxModel;

    public WineClubAdapter(Context context, AddressFormat addressFormat, WineClub club, WineClubSubscriptionInfo subscription, Listener listener) {
        this.context = context;
        this.addressFormat = addressFormat;
        this.club = club;
        this.subscription = subscription;
        this.listener = listener;
        this.boxModel = new WineClubBoxModel(this, LAST_BOX, subscription);
    }

    @Override
    public int getItemCount() {
        // CANCEL + 1 gives six rows. A row added after CANCEL would not be shown unless this count
        // changes.
        return CANCEL + 1;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_club_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The array is read again on every bind. Only its entry at this position is used.
        String[] titles = context.getResources().getStringArray(R.array.wine_club_management_rows);
        holder.title.setText(position == STATUS ? club.name : titles[position]);
        holder.value.setText(value(position));
        // Rows are recycled, so every other row gets a null listener. Otherwise a holder that once
        // showed the price or cancel row would keep firing that action.
        holder.itemView.setOnClickListener(position == MAXIMUM_PRICE ? v -> listener.onMaximumPriceClick()
                : position == CANCEL ? v -> listener.onCancelClick() : null);
    }

    String value(int position) {
        switch (position) {
            case STATUS:
                // A subscription with no status leaves the value text empty.
                return subscription.status != null ? subscription.status.getTrackingName() : null;
            case LAST_BOX:
                // boxText gives "" when there is no previous box, so each wine line still starts
                // with a newline. With 3 of one wine and 2 of another, two lines follow, such as
                // "\n3 × name".
                StringBuilder box = new StringBuilder(boxText(subscription.boxPrevious));
                if (boxModel.purchaseLoaded) {
                    for (MixedContent content : boxModel.box.contents) {
                        box.append("\n").append(content.quantity).append(" × ").append(content.item.vintage.getName());
                    }
                }
                // Tracking, when known, comes last on its own line, after the wines.
                return boxModel.tracking != null ? box.append("\n").append(boxModel.tracking).toString() : box.toString();
            case NEXT_BOX:
                return boxText(subscription.boxNext);
            case MAXIMUM_PRICE:
                // The tier's price is formatted with its own currency code and the app's locale.
                // With no tier chosen the text is null.
                return subscription.selectedOption != null ? TextUtils.avgPriceFormatter(subscription.selectedOption.price,
                        subscription.selectedOption.currencyCode, CoreApplication.locale) : null;
            case ADDRESS:
                StringBuilder address = new StringBuilder();
                // Parts follow the order of display_fields, and any field missing from the address
                // is skipped. With fields street, city and zip and no city, the result is
                // "street\nzip". With no address or no field list, it is "".
                if (subscription.shippingAddress != null && addressFormat.display_fields != null) {
                    for (Field field : addressFormat.display_fields) {
                        String part = subscription.shippingAddress.get(field.key);
                        if (part != null) {
                            // A newline goes in only before the second and later parts, so there
                            // is never a leading or trailing newline.
                            address.append(address.length() > 0 ? "\n" : "").append(part);
                        }
                    }
                }
                return address.toString();
            default:
                return null;
        }
    }

    /**
     * Gives "" for a missing box. Otherwise it gives the status's tracking name, followed by ", "
     * and the date when a date is set.
     */
    static String boxText(WineClubBox box) {
        if (box == null) {
            return "";
        }
        return box.date != null ? box.status.getTrackingName() + ", " + box.date : box.status.getTrackingName();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView value;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
        }
    }
}
