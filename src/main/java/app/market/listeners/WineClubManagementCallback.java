/*
 * Finishes building the wine-club management screen once the address format arrives. For a
 * non-null format, it tracks a management-show event, creates a WineClubAdapter from the format,
 * club and subscription, and attaches it to the recycler view. When there is a previous box, it
 * then requests that box's purchase order to fill in the box contents, and for a shipped box it
 * also requests the order's shipments. A failed call or a null body only hides the progress
 * dialog, so no adapter is set.
 */
package app.market.listeners;

import android.text.TextUtils;
import android.util.Log;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.market.adapters.WineClubAdapter;
import app.quadalio.market.models.WineClubBoxModel;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubBox;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;
import com.soltator.marketsection.activities.WineClubSubscriptionTask;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineClubManagementCallback implements Callback<AddressFormat> {
    public final WineClubSubscriptionTask parentTask;
    public final WineClub club;
    public final WineClubSubscriptionInfo subscriptionInfo;

    public WineClubManagementCallback(WineClubSubscriptionTask parent, WineClub club, WineClubSubscriptionInfo subscriptionInfo) {
        this.parentTask = parent;
        this.club = club;
        this.subscriptionInfo = subscriptionInfo;
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable throwable) {
        this.parentTask.outerActivity.progressDialog.hide();
        Log.e(WineClubSubscriptionManagementActivity.TAG, "onError get address format");
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        // The dialog is hidden before the body is checked, so it goes away on every response,
        // including unsuccessful ones with no body.
        this.parentTask.outerActivity.progressDialog.hide();
        AddressFormat addressFormat = response.body();
        if (addressFormat != null) {
            TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.WINE_CLUB_MANAGEMENT_SHOW;
            // Ten slots hold five key-value pairs. A status missing at any level (subscription
            // status, box, or box status) is sent as a null value rather than dropped, so all five
            // keys are always present.
            Serializable[] serializableArr = new Serializable[10];
            serializableArr[0] = "Club ID";
            serializableArr[1] = this.club.id;
            serializableArr[2] = "Subscription status";
            SubscriptionStatus subscriptionStatus = this.subscriptionInfo.status;
            serializableArr[3] = subscriptionStatus != null ? subscriptionStatus.getTrackingName() : null;
            serializableArr[4] = "Previous box status";
            WineClubBox wineClubBox = this.subscriptionInfo.boxPrevious;
            BoxStatus previousBoxStatus = wineClubBox != null ? wineClubBox.status : null;
            serializableArr[5] = previousBoxStatus != null ? previousBoxStatus.getTrackingName() : null;
            serializableArr[6] = "Next box status";
            WineClubBox wineClubBox2 = this.subscriptionInfo.boxNext;
            BoxStatus nextBoxStatus = wineClubBox2 != null ? wineClubBox2.status : null;
            serializableArr[7] = nextBoxStatus != null ? nextBoxStatus.getTrackingName() : null;
            serializableArr[8] = "Type";
            serializableArr[9] = "Subscription management";
            CoreApplication.tracker.track(trackingEvent, serializableArr);
            WineClubSubscriptionManagementActivity wineClubSubscriptionManagementActivity = this.parentTask.outerActivity;
            // The adapter is stored on the activity before the purchase-order request is sent,
            // because that request's callback later reads
            // parentTask.outerActivity.adapter.boxModel.
            wineClubSubscriptionManagementActivity.adapter = new WineClubAdapter(wineClubSubscriptionManagementActivity, addressFormat, this.club, this.subscriptionInfo, wineClubSubscriptionManagementActivity);
            WineClubSubscriptionManagementActivity wineClubSubscriptionManagementActivity2 = this.parentTask.outerActivity;
            wineClubSubscriptionManagementActivity2.recyclerView.setAdapter(wineClubSubscriptionManagementActivity2.adapter);
            if (this.subscriptionInfo.boxPrevious != null) {
                // This request and the shipments request below are enqueued independently, so
                // their replies can arrive in either order.
                ApiClient.getInstance().getApi().getPurchaseOrder(this.subscriptionInfo.boxPrevious.purchaseOrderId).enqueue(new Callback<PurchaseOrder>() {
                    @Override
                    public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                        if (response.isSuccessful()) {
                            PurchaseOrder order = response.body();
                            for (PurchaseItem item : order.items) {
                                VintageHelper.prefetchVintage(item.vintage, false);
                            }
                            WineClubBoxModel boxModel = parentTask.outerActivity.adapter.boxModel;
                            // The box contents are replaced, not appended to. Each order item
                            // becomes one MixedContent with its vintage, its unit price as a float
                            // in the order's currency, and its bottle count. Example: an item with
                            // unit_price 12.50 and bottleCount 3 gives price.amount 12.5 and
                            // quantity 3.
                            boxModel.box.contents = new ArrayList<>();
                            for (PurchaseItem item : order.items) {
                                MixedContent mixedContent = new MixedContent();
                                MixedCaseItem mixedCaseItem = new MixedCaseItem();
                                mixedContent.item = mixedCaseItem;
                                mixedCaseItem.vintage = item.vintage;
                                mixedCaseItem.price = new PriceAvailabilityResponse.Price();
                                mixedContent.item.price.amount = item.unit_price.floatValue();
                                mixedContent.item.price.currency = order.currency_code;
                                mixedContent.quantity = item.bottleCount;
                                boxModel.box.contents.add(mixedContent);
                            }
                            // Contents are rebuilt for any status, but only a delivered or shipped
                            // previous box, read through the adapter's box model, sets
                            // purchaseLoaded, refreshes the box and records the order id. Other
                            // statuses keep the new contents without a refresh.
                            if (BoxStatus.DELIVERED.equals(boxModel.subscription.boxPrevious.status) || BoxStatus.SHIPPED.equals(boxModel.subscription.boxPrevious.status)) {
                                boxModel.purchaseLoaded = true;
                                boxModel.refreshBox();
                                boxModel.purchaseOrderId = order.id;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseOrder> call, Throwable throwable) {
                    }
                });
                // Shipments are requested only for a shipped previous box that has a non-empty
                // order id, and only while a network is available. The reply goes to
                // PurchaseOrderShipmentsCallback, which is bound to the activity.
                if (BoxStatus.SHIPPED.equals(this.subscriptionInfo.boxPrevious.status)) {
                    WineClubSubscriptionManagementActivity wineClubSubscriptionManagementActivity3 = this.parentTask.outerActivity;
                    String purchaseOrderId = this.subscriptionInfo.boxPrevious.purchaseOrderId;
                    if (!TextUtils.isEmpty(purchaseOrderId) && CheckoutUtils.isNetworkAvailable()) {
                        ApiClient.getInstance().getApi().getPurchaseOrderShipments(purchaseOrderId).enqueue(new PurchaseOrderShipmentsCallback(wineClubSubscriptionManagementActivity3));
                    }
                }
            }
        }
    }
}
