package app.quadalio.market.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.AppExecutors;
import app.quadalio.api.ApiClient;
import app.quadalio.bands.BandType;
import app.quadalio.common.WineDetailsLauncher;
import app.quadalio.market.tasks.MerchantWinesTask;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.views.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import market.explore.CampaignController;
import market.explore.CampaignLoader;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The market tab's bands, one row each: a title, a description and the wines (or cases) the
 * band's query finds in the user's market. A band shows once it has something to show; only is the
 * one band shown when a takeover asks for it. A wine's card opens its page.
 */
public class MarketBandsAdapter extends RecyclerView.Adapter<MarketBandsAdapter.Holder> implements CampaignController.Listener {

    /** One band as shown. */
    public static class Row {
        public final BandType type;
        public final String title;
        public final String description;
        public final List<String> cards;

        public Row(BandType type, String title, String description, List<String> cards) {
            this.type = type;
            this.title = title;
            this.description = description;
            this.cards = cards;
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public final Activity activity;
    public final BandType only;
    public final AppExecutors executors = new AppExecutors();
    public final Map<BandType, Object> tasks = new EnumMap<>(BandType.class);
    public final List<Row> rows = new ArrayList<>();
    /** The vintage of each wine card, by the card's text. */
    public final Map<String, Long> cardVintages = new ConcurrentHashMap<>();

    public MarketBandsAdapter(Activity activity, BandType only) {
        this.activity = activity;
        this.only = only;
        tasks.put(BandType.ADD_MORE_FROM_MERCHANT, new MerchantWinesTask());
    }

    /** Loads each band (or the one asked for) off the main thread; rows are added as they arrive. */
    public void load() {
        for (final BandType type : BandType.values()) {
            if (type == BandType.ADD_MORE_FROM_MERCHANT || only != null && only != type) {
                continue;
            }
            executors.executor.execute(() -> {
                try {
                    final List<String> cards = type == BandType.MIXED_CASES ? loadCases() : cards(ApiClient.getInstance().getService()
                            .explore(type.query + "&country_code=" + ApiClient.getCountryCode(), 10).execute());
                    executors.mainThread.execute(() -> addRow(new Row(type, activity.getString(type.titleRes), null, cards), -1));
                } catch (IOException e) {
                    // the band stays out
                }
            });
        }
        // the market's campaigns, each preloaded (CampaignLoader), then shown as a band
        executors.executor.execute(() -> {
            if (only != null) {
                return;
            }
            try {
                for (MerchandizingCampaign campaign : ApiClient.getInstance().getService().getMerchandizingCampaigns(ApiClient.getCountryCode()).execute().body()) {
                    new CampaignLoader(new CampaignController(), campaign, this).run();
                }
            } catch (IOException | RuntimeException e) {
                // no campaign band
            }
        });
    }

    /** A preloaded campaign: its wines as a band at the end, each card opening its wine. */
    @Override
    public void onCampaignLoaded(MerchandizingCampaign campaign) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; campaign.loadedQuadalio != null && i < campaign.loadedQuadalio.size(); i++) {
            cards.add(campaign.loadedQuadalio.get(i).getName());
            cardVintages.put(campaign.loadedQuadalio.get(i).getName(), campaign.loadedQuadalio.get(i).getId());
        }
        addRow(new Row(null, campaign.title, null, cards), rows.size());
    }

    private List<String> loadCases() throws IOException {
        Response<MixedCases> response = ApiClient.getInstance().getService().getUserMixedCases(CoreApplication.getUserId(), null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, ApiClient.getCountryCode(), ApiClient.getStateCode()).execute();
        List<String> cards = new ArrayList<>();
        if (response.isSuccessful() && response.body() != null && response.body().cases != null) {
            for (MixedCase mixedCase : response.body().cases) {
                cards.add(activity.getResources().getQuantityString(R.plurals.market_mixed_case, mixedCase.bottleCount, mixedCase.bottleCount,
                        TextUtils.avgPriceFormatter(mixedCase.totalPrice, java.util.Currency.getInstance(ApiClient.getCurrencyCode()), activity)));
            }
        }
        return cards;
    }

    /** The cards of an explore answer: each wine's name and its price in the market. */
    public List<String> cards(Response<ExploreResult> response) {
        List<String> cards = new ArrayList<>();
        if (response.isSuccessful() && response.body() != null && response.body().matches != null) {
            for (MatchBackend match : response.body().matches) {
                String price = match.prices == null || match.prices.price == null || match.prices.price.currency == null ? ""
                        : "\n" + TextUtils.avgPriceFormatter(match.prices.price.amount, match.prices.price.currency, activity);
                cards.add(match.vintage.getName() + price);
                cardVintages.put(match.vintage.getName() + price, match.vintage.getId());
            }
        }
        return cards;
    }

    /** Adds a band that has cards: at the position (clamped), or in the order of the band types when -1. */
    public synchronized void addRow(Row row, int position) {
        if (row.cards.isEmpty()) {
            return;
        }
        if (position < 0) {
            position = 0;
            while (position < rows.size() && rows.get(position).type != null && rows.get(position).type.ordinal() < row.type.ordinal()) {
                position++;
            }
        }
        position = Math.min(position, rows.size());
        rows.add(position, row);
        notifyItemInserted(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_band, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Row row = rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.band_title)).setText(row.title);
        TextView description = holder.itemView.findViewById(R.id.band_description);
        description.setText(row.description);
        description.setVisibility(row.description == null ? View.GONE : View.VISIBLE);
        ViewGroup cards = holder.itemView.findViewById(R.id.band_cards);
        cards.removeAllViews();
        for (String card : row.cards) {
            TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_market_card, cards, false);
            view.setText(card);
            Long vintageId = cardVintages.get(card);
            if (vintageId != null) {
                WineDetailsLauncher launcher = new WineDetailsLauncher(activity, vintageId, null);
                launcher.requestCode = 1008; // the page answers a wine added to a cart with the cart's merchant
                view.setOnClickListener(v -> launcher.launch());
            }
            cards.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
