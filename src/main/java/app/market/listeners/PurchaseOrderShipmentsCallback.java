/*
 * Takes the shipments of a wine club box's order and turns them into one tracking text on the box
 * model shown by the management screen. Each shipment with both a carrier and a tracking number
 * becomes one line, the box model gets the joined text, and refreshBox redraws it.
 */
package app.market.listeners;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import app.quadalio.market.models.WineClubBoxModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The shipments of the last box's order: their carriers and tracking numbers show with the box. */
public class PurchaseOrderShipmentsCallback implements Callback<JsonArray> {
    public final WineClubSubscriptionManagementActivity activity;

    public PurchaseOrderShipmentsCallback(WineClubSubscriptionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
        // An unsuccessful response or an empty body leaves the box's tracking exactly as it was.
        if (response.isSuccessful() && response.body() != null) {
            WineClubBoxModel boxModel = activity.adapter.boxModel;
            StringBuilder tracking = new StringBuilder();
            // Shipments whose carrier or tracking number is missing or JSON null are skipped. A
            // newline goes only between kept lines, so carrier "A" with number "111" and carrier
            // "B" with number "222" give "A 111\nB 222".
            for (JsonElement shipment : response.body()) {
                if (!hasValue(shipment, "carrier") || !hasValue(shipment, "tracking_number")) continue;
                tracking.append(tracking.length() > 0 ? "\n" : "").append(shipment.getAsJsonObject().get("carrier").getAsString())
                        .append(" ").append(shipment.getAsJsonObject().get("tracking_number").getAsString());
            }
            // If no shipment qualifies, the tracking text becomes an empty string, which replaces
            // any earlier value.
            boxModel.tracking = tracking.toString();
            boxModel.refreshBox();
        }
    }

    /**
     * Returns false when the element is null, is not a JSON object, lacks the key, or holds JSON
     * null. This lets the loop call getAsString only on values that are present.
     */
    private static boolean hasValue(JsonElement shipment, String key) {
        JsonElement value = shipment != null && shipment.isJsonObject() ? shipment.getAsJsonObject().get(key) : null;
        return value != null && !value.isJsonNull();
    }

    /**
     * On failure the box keeps whatever tracking text it already had.
     */
    @Override
    public void onFailure(Call<JsonArray> call, Throwable t) {
    }
}
