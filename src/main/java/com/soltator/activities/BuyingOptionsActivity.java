package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import app.quadalio.events.bus.OpenUrlEvent;
import app.ui.friendactions.MerchantClickListener;
import app.ui.friendactions.MerchantCountViewHolder;
import app.ui.friendactions.OnlineHeaderViewHolder;
import app.ui.friendactions.OnlineItemViewHolder;
import app.ui.friendactions.ShowAllShopsViewHolder;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * All merchants that sell a vintage (VINTAGE_ID; requested_vintage_id is the page's vintage):
 * how many, the shops that sell in the app (a tap opens the quantity picker), and on request the
 * online shops with their prices, each cheapest first; an online shop opens its page.
 */
public class BuyingOptionsActivity extends BaseActivity {
    public long vintageId;
    public long requestedVintageId;
    /** Merchants that sell in the app (status 3). */
    public final List<MerchantWithCheckoutPrices> checkoutMerchants = new ArrayList<>();
    /** Merchants that sell on their own websites. */
    public final List<MerchantWithCheckoutPrices> onlineShops = new ArrayList<>();
    public OptionsAdapter adapter;

    /** "Price of <wine> <year>". */
    public static String formatVintageLabel(String year, Wine wine) {
        return CoreApplication.instance.getString(R.string.price_of_vintage, wine == null ? "" : wine.getName(), year);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_options);
        setTitle(R.string.buying_options);
        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0);
        requestedVintageId = getIntent().getLongExtra("requested_vintage_id", vintageId);
        adapter = new OptionsAdapter(this);
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
        ApiClient.getInstance().getService().getMerchantCheckoutPricesAndAvailability(vintageId,
                CoreApplication.instance.getPreferences().getString("pref_key_country", null),
                ApiClient.getStateCode())
                .enqueue(new Callback<MerchantCheckoutPricesAndAvailability>() {
                    @Override
                    public void onResponse(Call<MerchantCheckoutPricesAndAvailability> call, Response<MerchantCheckoutPricesAndAvailability> response) {
                        if (response.isSuccessful() && response.body().merchants_with_prices != null) {
                            for (MerchantWithCheckoutPrices merchant : response.body().merchants_with_prices) {
                                (merchant.merchant.getStatus() == 3 ? checkoutMerchants : onlineShops).add(merchant);
                            }
                            for (List<MerchantWithCheckoutPrices> shops : List.of(checkoutMerchants, onlineShops)) {
                                shops.sort((a, b) -> Double.compare(a.prices.get(0).amount, b.prices.get(0).amount));
                            }
                            adapter.notifyDataSetChanged();
                        } else if (!response.isSuccessful()) {
                            CartManager.showError(BuyingOptionsActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
                        CoreApplication.showNoConnectionError(BuyingOptionsActivity.this);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(OpenUrlEvent event) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.url)));
    }

    /** The merchant count and the shops in the app, then either the show-shops footer or the online shops under their header. */
    public static class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final BuyingOptionsActivity activity;
        public boolean showOnlineShops;

        public OptionsAdapter(BuyingOptionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return 2 + activity.checkoutMerchants.size() + (showOnlineShops ? activity.onlineShops.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int shops = activity.checkoutMerchants.size();
            return position == 0 ? 0 : position <= shops ? 3 : !showOnlineShops ? 1 : position == shops + 1 ? 2 : 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new MerchantCountViewHolder(parent);
                case 1:
                    return new ShowAllShopsViewHolder(parent, this);
                case 2:
                    return new OnlineHeaderViewHolder(parent);
                default:
                    return new OnlineItemViewHolder(parent, null);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MerchantCountViewHolder) {
                int count = activity.checkoutMerchants.size() + activity.onlineShops.size();
                ((MerchantCountViewHolder) holder).merchantCount.setText(activity.getResources().getQuantityString(R.plurals.x_shops, count, count));
                ((MerchantCountViewHolder) holder).sortByOption.setText(R.string.sort_by_price);
            } else if (holder instanceof OnlineHeaderViewHolder) {
                OnlineHeaderViewHolder header = (OnlineHeaderViewHolder) holder;
                header.cross.setOnClickListener(v -> header.externalShopMessage.setVisibility(View.GONE));
            } else if (holder instanceof OnlineItemViewHolder) {
                OnlineItemViewHolder item = (OnlineItemViewHolder) holder;
                int shops = activity.checkoutMerchants.size();
                boolean inApp = position <= shops;
                MerchantWithCheckoutPrices shop = inApp ? activity.checkoutMerchants.get(position - 1) : activity.onlineShops.get(position - shops - 2);
                CheckoutPriceBackend price = shop.prices.get(0);
                item.divider.setVisibility(position == 1 || position == shops + 2 ? View.GONE : View.VISIBLE);
                item.symbolLeft.setText("");
                item.price.setText(TextUtils.avgPriceFormatter(price.amount, price.currency, MainApplication.locale));
                item.symbolRight.setText("");
                item.priceMessage.setText(price.message);
                item.priceMessage.setVisibility(price.message == null ? View.GONE : View.VISIBLE);
                item.soldBy.setText(shop.merchant.getName());
                item.itemView.setOnClickListener(inApp ? v -> QuantityPickerBottomSheetDialogFragment.newInstanceWithSource(price, activity.vintageId,
                        activity.requestedVintageId, shop.merchant.getId(), "Buying options").show(activity.getSupportFragmentManager(), QuantityPickerBottomSheetDialogFragment.TAG)
                        : new MerchantClickListener(item, activity.vintageId, shop.merchant, price,
                        activity.requestedVintageId, activity.checkoutMerchants, activity.onlineShops));
            } else if (holder instanceof ShowAllShopsViewHolder) {
                holder.itemView.findViewById(R.id.vintage_not_available_on_soltator).setVisibility(activity.checkoutMerchants.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
