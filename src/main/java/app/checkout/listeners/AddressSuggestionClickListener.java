/*
 * Reacts to a tap on one address suggestion in the finder list. The tapped row is looked up by the
 * holder's current adapter position. A suggestion without an address id triggers either a
 * drill-down search or a refinement of the query. A suggestion with a concrete address id shows a
 * loading overlay and progress animation and requests prefill data, and the response is handled by
 * an AddressPrefillCallback.
 */
package app.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.jsonModels.AddressWSPayload;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.api.ApiClient;

public final class AddressSuggestionClickListener implements View.OnClickListener {
    public final AddressListAdapter adapter;
    public final AddressListAdapter.AddressViewHolder holder;

    public AddressSuggestionClickListener(AddressListAdapter adapter, AddressListAdapter.AddressViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final AddressListAdapter adapter1 = adapter;
        final AddressListAdapter.AddressViewHolder holder1 = holder;

        // The position is read at click time rather than stored when the row is bound, so it
        // follows any later changes to the list.
        AddressWSPayload address = adapter1.items.get(holder1.getAdapterPosition());
        AddressFinderActivity activity = adapter1.listener.activity;

        if (address.address_id == null) {
            // No concrete address yet: drill down into the suggestion or refine the query
            if (address.address_type == null && address.drilldown_id != null) {
                // Re-runs the search with the unchanged query text plus the suggestion's drilldown
                // id, so the results narrow to that entry. The middle argument is null.
                activity.addressSearch.search(activity.searchView.getQuery().toString(), null, address.drilldown_id);
            } else {
                // Otherwise the suggestion's type is kept on the activity and its display text
                // replaces the query. False sets the text without submitting it.
                activity.addressType = address.address_type;
                activity.searchView.setQuery(address.display_text, false);
            }
        } else {
            TrackingEvent e = TrackingEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_SELECT;
            AddressHelper.trackCartEvent(activity.cart, e);

            activity.loadingOverlay.setVisibility(View.VISIBLE);
            activity.progressView.setVisibility(View.VISIBLE);
            activity.progressView.play();

            SoltatorGoRestInterface restInterface = ApiClient.getInstance().getRestInterface();
            CartBackend cart = activity.cart;
            // The country is the cart's shipping country when a cart exists, and the activity's
            // country code when the cart is null.
            restInterface.getAddressFormatAutocompletePrefill(cart != null ? cart.shipping_country : activity.countryCode, address.address_id)
                    .enqueue(new AddressPrefillCallback(activity));
        }
    }
}
