/*
 * Fetches one purchase order by the id in the intent, then fills a summary line and a list of the
 * order's wines. The request runs asynchronously, so until it answers the screen shows only its
 * title. A failed, empty or unreachable answer closes the screen.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.marketsection.R;

import app.quadalio.api.ApiClient;
import app.quadalio.data.helpers.OrderUtils;
import market.explore.OrderResultPublisher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** One order ("purchase_id"): its number, status, date and total, and its wines with their bottles. */
public class OrderHistoryDetailsActivity extends BaseActivity {

    /**
     * Null until the server answers; set once from the response body.
     */
    public PurchaseOrder order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_details);
        String purchaseId = getIntent().getStringExtra("purchase_id");
        setTitle(getString(R.string.order_history_item_title, purchaseId));
        ApiClient.getInstance().getService().getPurchaseOrder(purchaseId).enqueue(new Callback<PurchaseOrder>() {
            @Override
            public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                // An unsuccessful status or an empty body is handled like the network error in
                // onFailure.
                if (!response.isSuccessful() || response.body() == null) {
                    supportFinishAfterTransition();
                    return;
                }
                order = response.body();
                // The order's wines are stored, so the rest of the app knows them too.
                new Thread(new OrderResultPublisher(order, null)).start();
                ((TextView) findViewById(R.id.order_summary)).setText(OrderUtils.summary(OrderHistoryDetailsActivity.this, order));
                // One line per wine, each followed by a newline; the trim below drops the last
                // newline, so two wines give two lines with nothing after them. A wine without a
                // vintage gets an empty name.
                StringBuilder wines = new StringBuilder();
                for (PurchaseItem item : order.items) {
                    wines.append(getString(R.string.order_history_item_line, item.bottleCount,
                            item.vintage != null ? item.vintage.name : "")).append('\n');
                }
                ((TextView) findViewById(R.id.order_items)).setText(wines.toString().trim());
            }

            @Override
            public void onFailure(Call<PurchaseOrder> call, Throwable t) {
                supportFinishAfterTransition();
            }
        });
    }
}
