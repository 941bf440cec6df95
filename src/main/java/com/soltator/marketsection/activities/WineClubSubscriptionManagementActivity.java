/*
 * Shows the user's subscription to one wine club, chosen by the "wine club id" extra, as a list
 * whose adapter calls back here for price and cancel clicks. onCreate shows a progress dialog and
 * runs WineClubSubscriptionTask on a single background thread to load the data. updateMaximumPrice
 * and onCancelClick show the same dialog again while their request is enqueued with its callback.
 * pricePickerShown allows only one price picker at a time, and onPricePickerDetached has to reset
 * it before another can open.
 */
package com.soltator.marketsection.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.WineClubOptions;
import com.soltator.marketsection.R;
import com.soltator.marketsection.fragments.WineClubMaximumPricePickerBottomSheetDialogFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.market.listeners.WineClubCancelCallback;
import app.market.listeners.WineClubSubscriptionUpdateCallback;
import app.quadalio.api.ApiClient;
import app.quadalio.market.adapters.WineClubAdapter;

/**
 * The user's subscription to a wine club ("wine club id"): its boxes, the maximum price (changed
 * in a bottom sheet) and cancelling it.
 */
public class WineClubSubscriptionManagementActivity extends BaseActivity implements WineClubAdapter.Listener {
    public static final String TAG = WineClubSubscriptionManagementActivity.class.getSimpleName();
    /**
     * Stays 0 when the intent has no "wine club id" extra.
     */
    public long clubId;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * Not assigned in this class, yet onMaximumPriceClick reads adapter.subscription, so it has to
     * be set before the list can be clicked.
     */
    public WineClubAdapter adapter;
    /**
     * True from the moment a picker is shown until onPricePickerDetached runs; in between, further
     * price clicks are ignored.
     */
    public boolean pricePickerShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_club_subscription_management);
        clubId = getIntent().getLongExtra("wine club id", 0);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wine_club_loading));
        progressDialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new WineClubSubscriptionTask(this));
        // shutdown stops the executor from taking new tasks but lets the submitted one finish, so
        // the thread ends after the load.
        executor.shutdown();
    }

    @Override
    public void onMaximumPriceClick() {
        if (!pricePickerShown) {
            pricePickerShown = true;
            WineClubMaximumPricePickerBottomSheetDialogFragment picker = new WineClubMaximumPricePickerBottomSheetDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putLong("wine club id", clubId);
            arguments.putSerializable("wine club sub info", adapter.subscription);
            picker.setArguments(arguments);
            picker.show(getSupportFragmentManager(), WineClubMaximumPricePickerBottomSheetDialogFragment.TAG);
        }
    }

    /**
     * If the picker never calls this, the flag stays true and the maximum price can no longer be
     * changed on this screen.
     */
    public void onPricePickerDetached() {
        pricePickerShown = false;
    }

    public void updateMaximumPrice(WineClubOptions option) {
        progressDialog.show();
        ApiClient.getInstance().getApi().updateWineClubSubscription(clubId, option).enqueue(new WineClubSubscriptionUpdateCallback(this));
    }

    @Override
    public void onCancelClick() {
        progressDialog.show();
        ApiClient.getInstance().getApi().cancelWineClubSubscription(clubId).enqueue(new WineClubCancelCallback(this));
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window does not outlive it.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
