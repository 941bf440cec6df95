package com.soltator.marketsection.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.CartSessionClearer;
import app.database.DatabaseHelper;
import app.quadalio.events.cart.CartEvent;
import app.quadalio.market.cards.SuperCards;
import app.market.listeners.NegativeSignalClickListener;
import app.ui.sections.AdapterSection;
import app.recycler.merge.MergedAdapter;
import app.recycler.composite.RenderContext;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.marketsection.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.views.TextUtils;
import com.soltator.views.WhitneyTextView;
import com.soltator.workers.SendSignalWorker;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet of "not for me" options for one wine. Picking an option enqueues a negative signal,
 * may notify the cart, and closes the screen with RESULT_OK.
 */
public class NegativeSignalActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /** The request this screen is started with; its RESULT_OK closes the screen that asked. */
    public static final int REQUEST_CODE = 9003;
    public Wine wine;
    public SuperCards.SuperCardModel superCardModel;
    public RecyclerView recyclerView;
    public OptionsAdapter.OptionItem selectedOption;
    public long vintageId;
    public CheckoutPrice checkoutPrice;
    public long priceId;
    public String uuid;
    public boolean alternateVersion;
    public String bandType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negative_signal);

        // The screen is driven either by a super card model or by a vintage or wine id. When both
        // are present, the card decides the wine and the vintage.
        superCardModel = (SuperCards.SuperCardModel) getIntent().getSerializableExtra("super_card_model");
        vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        long wineId = getIntent().getLongExtra("wine_id", 0L);
        checkoutPrice = (CheckoutPrice) getIntent().getSerializableExtra("checkout_price");
        // -1 means no price id was passed. It is checked later when choosing where the budget
        // option comes from.
        priceId = getIntent().getLongExtra("price_id", -1L);
        uuid = getIntent().getStringExtra("UUID");
        alternateVersion = getIntent().getBooleanExtra("alternate version", false);
        bandType = getIntent().getStringExtra("BAND_TYPE");

        // With no card and no ids there is nothing to show, so the screen closes at once.
        if (superCardModel == null && vintageId == 0 && wineId == 0) {
            supportFinishAfterTransition();
            return;
        }

        if (superCardModel != null) {
            wine = superCardModel.vintage.wine;
        } else {
            // A wine id that is not in the local database also closes the screen. This keeps wine
            // non-null for the adapters built below.
            if (wineId == 0) {
                Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
                wine = vintage != null ? vintage.getLocal_wine() : null;
            } else {
                wine = DatabaseHelper.getWineDao().load(wineId);
            }
            if (wine == null) {
                supportFinishAfterTransition();
                return;
            }
        }

        // Modify the activity's statusbar color
        getWindow().setStatusBarColor(getBaseContext().getColor(android.R.color.transparent));
        recyclerView = findViewById(R.id.recycler_view);
        // Swiping the sheet away hides it. The callback turns that into finishing the activity so
        // an empty transparent window does not stay open.
        BottomSheetBehavior<RecyclerView> behavior = BottomSheetBehavior.from(recyclerView);
        BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // finish activity if bottom sheet gets dismissed
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);

        SectionAdapter mainAdapter = new SectionAdapter(this);
        recyclerView.setAdapter(mainAdapter);
    }

    /**
     * Tracks the choice, queues the signal for background sending, notifies cart listeners and
     * closes with RESULT_OK.
     */
    public final void finishWithSignal(@NonNull SignalInput signalInput){
        // Track the chosen signal together with the band it was given in
        CoreApplication.tracker.trackEvent(AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND,
                "Band type", bandType,
                "Action", "Signal-given",
                "Signal", signalInput.type_name
        );
        SendSignalWorker.enqueueSignal(signalInput);
        // The cart event is keyed by the card's uuid when a card exists, otherwise by the UUID
        // extra. With neither, no event is posted.
        if(superCardModel != null || uuid != null) {
            EventBus.getDefault().post(new CartEvent(superCardModel != null ? superCardModel.uuid : uuid, signalInput.type_name));
        }
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    /**
     * Sections appear in the order they are added: header, options, footer.
     */
    public class SectionAdapter extends MergedAdapter {
        public SectionAdapter(Activity activity) {
            HeaderAdapter headerAdapter = new HeaderAdapter(this, alternateVersion);
            sections.add(headerAdapter);

            long vintageId;
            // The card's vintage wins over the VINTAGE_ID extra. This local variable shadows the
            // field of the same name.
            if (superCardModel != null && superCardModel.vintage != null) {
                vintageId = superCardModel.vintage.getId();
            } else {
                vintageId = NegativeSignalActivity.this.vintageId;
            }
            OptionsAdapter optionsAdapter = new OptionsAdapter(this, activity, superCardModel, wine, vintageId, checkoutPrice, priceId, alternateVersion);
            sections.add(optionsAdapter);

            FooterAdapter footerAdapter = new FooterAdapter(this);
            sections.add(footerAdapter);
        }
    }

    /**
     * A single row. Its texts are only replaced when showHeader is set; otherwise the layout's own
     * texts stay.
     */
    public static class HeaderAdapter extends AdapterSection {

        public final boolean showHeader;

        public HeaderAdapter(RenderContext context, boolean showHeader) {
            super(context);
            this.showHeader = showHeader;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.negative_signal_list_header_item, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            // The text is set once at creation because the row never changes, so binding has
            // nothing to do.
            if (showHeader) {
                headerViewHolder.headerText.setText(R.string.match_for_you_negative_header);
                headerViewHolder.subHeaderText.setText(R.string.match_for_you_negative_sub_header);
            }
            return headerViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // No need to set text - done in onCreateViewHolder
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        public static class HeaderViewHolder extends RecyclerView.ViewHolder {

            public final TextView headerText;
            public final TextView subHeaderText;


            public HeaderViewHolder(View itemView) {
                super(itemView);
                headerText = itemView.findViewById(R.id.header);
                subHeaderText = itemView.findViewById(R.id.sub_header);
            }
        }
    }

    /**
     * A single static row with no bound data.
     */
    public static class FooterAdapter extends AdapterSection {

        public FooterAdapter(RenderContext context) {
            super(context);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.negative_signal_footer_item, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        public static class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Builds the option list once, in this order: wine type, regional style, single grape, budget,
     * then "other reason". Each entry is added only when its data is available.
     */
    public class OptionsAdapter extends AdapterSection {

        public Activity activity;
        public final NegativeSignalActivity owner = NegativeSignalActivity.this;
        public List<OptionItem> options;

        public OptionsAdapter(RenderContext context,  Activity activity, SuperCards.SuperCardModel superCardModel, Wine wine, long vintageId, CheckoutPrice checkoutPrice, long priceId, boolean alternateVersion) {
            super(context);
            this.activity = activity;
            options = new ArrayList<>();
            if (wine != null) {
                // No type option is added when the type is missing or UNKNOWN.
                if (wine.getType_id() != null && !WineType.UNKNOWN.equals(wine.getType_id())) {
                    HashMap<String, Object> metadata = new HashMap<>();
                    // The type signal always carries a ratio of 0.
                    metadata.put("ratio", 0);
                    SignalInput typeSignal = new SignalInput(SignalType.Name.UWP_WINE_TYPE, wine.getType_id().number(), metadata);
                    String typeName;
                    // The label is picked by the WineType number (red 1 ... fortified 6). Any other
                    // number falls back to the unknown label.
                    switch ((wine.getType_id() != null ? wine.getType_id() : WineType.UNKNOWN).number() - 1) {
                        case 0:
                            typeName = activity.getString(com.soltator.database.R.string.localized_red_wine);
                            break;
                        case 1:
                            typeName = activity.getString(com.soltator.database.R.string.localized_white_wine);
                            break;
                        case 2:
                            typeName = activity.getString(com.soltator.database.R.string.localized_sparkling_wine);
                            break;
                        case 3:
                            typeName = activity.getString(com.soltator.database.R.string.localized_rose_wine);
                            break;
                        case 4:
                            typeName = activity.getString(com.soltator.database.R.string.localized_dessert_wine);
                            break;
                        case 5:
                            typeName = activity.getString(com.soltator.database.R.string.localized_fortified_wine);
                            break;
                        default:
                            typeName = activity.getString(com.soltator.database.R.string.localized_unknown);
                            break;
                    }
                    options.add(new OptionItem(typeSignal, activity.getString(R.string.i_dont_drink_x, typeName.toLowerCase())));
                }
                if (wine.getStyle_id() != null) {
                    // The style option needs the style's name for its label, so it is skipped when
                    // the style row is not in the local database.
                    WineStyle wineStyle = DatabaseHelper.getWineStyleDao().load(wine.getStyle_id());
                    if (wineStyle != null)
                        options.add(new OptionItem(new SignalInput(SignalType.Name.UWP_REGIONAL_STYLE_NEG, wine.getStyle_id()), activity.getString(R.string.i_dont_drink_x, wineStyle.getName())));
                }
                Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
                if (vintage != null && vintage.getLocal_wine() != null) {
                    List<Grape> grapes = vintage.getLocal_wine().getGrapeList();
                    // Only a wine with exactly one grape gets a grape option. Blends and wines
                    // with no grape list get none.
                    if (grapes != null && grapes.size() == 1) {
                        Long grapeId = grapes.get(0).getId();
                        if (grapeId != null) {
                            Grape grape = DatabaseHelper.getGrapeDao().load(grapeId);
                            if (grape != null) {
                                options.add(new OptionItem(new SignalInput(SignalType.Name.UWP_GRAPE_TYPE_NEG, grapeId), activity.getString(R.string.i_dont_drink_x, grape.getName())));
                            }
                        }
                    }
                }
            }
            // The budget option comes from the first source that applies: the card's price
            // response, then the checkout price, then stored price availability when a price id
            // was given.
            if (superCardModel != null && superCardModel.priceResponse != null && superCardModel.priceResponse.market != null && superCardModel.priceResponse.market.currency != null && superCardModel.priceResponse.quadalio != null && !superCardModel.priceResponse.quadalio.isEmpty()) {
                PriceAvailabilityBackend priceAvailabilityBackend;
                // If the chosen vintage has no entry, the first entry of the quadalio map is used
                // instead. Which entry that is depends on the map's iteration order.
                if (superCardModel.priceResponse.quadalio.containsKey(vintageId)) {
                    priceAvailabilityBackend = superCardModel.priceResponse.quadalio.get(vintageId);
                } else {
                    priceAvailabilityBackend = superCardModel.priceResponse.quadalio.get(superCardModel.priceResponse.quadalio.keySet().iterator().next());
                }
                // Only price types contained in CartSessionClearer.PriceSection produce a budget
                // option.
                if (priceAvailabilityBackend != null && priceAvailabilityBackend.price != null && CartSessionClearer.PriceSection.contains(priceAvailabilityBackend.price.type)) {
                    String budget;
                    budget = TextUtils.avgPriceFormatter(priceAvailabilityBackend.price.amount, superCardModel.priceResponse.market.currency, MainApplication.instance);
                    // Price signals carry the user id instead of a wine or vintage id.
                    options.add(new OptionItem(new SignalInput(SignalType.Name.UWP_WINE_PRICE, CoreApplication.getUserId()), activity.getString(R.string.i_wont_spend_x, budget)));
                }
            } else if (checkoutPrice != null) {
                String budget = TextUtils.avgPriceFormatter(checkoutPrice.amount, checkoutPrice.currency, MainApplication.instance);
                options.add(new OptionItem(new SignalInput(SignalType.Name.UWP_WINE_PRICE, CoreApplication.getUserId()), activity.getString(R.string.i_wont_spend_x, budget)));
            } else if (priceId != -1) {
                PriceAvailability priceAvailability = DatabaseHelper.getPriceAvailabilityDao().load(vintageId);
                if (priceAvailability != null && priceAvailability.getMarketPrice() != null && priceAvailability.getCurrency() != null) {
                    String budget = TextUtils.avgPriceFormatter(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency(), MainApplication.instance);
                    options.add(new OptionItem(new SignalInput(SignalType.Name.UWP_WINE_PRICE, CoreApplication.getUserId()), activity.getString(R.string.i_wont_spend_x, budget)));
                }
            }
            // The alternate version leaves out "other reason". This line relies on wine being
            // non-null, which onCreate ensures before building the adapter.
            if (!alternateVersion) {
                options.add(new OptionItem(new SignalInput(SignalType.Name.UWP_WINE_NEG, wine.getId()), activity.getString(R.string.other_reason)));
            }
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.negative_signal_list_item, parent, false);
            OptionViewHolder optionViewHolder = new OptionViewHolder(view);
            return optionViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            final OptionItem optionItem = options.get(position);
            optionViewHolder.label.setText(optionItem.text);
            // Icon depends on the kind of signal
            int drawableId;
            // The icon is picked by SignalType.Name ordinal, so reordering that enum changes which
            // icon shows. Other ordinals give 0, which leaves the label without a start drawable.
            switch (optionItem.signalInput.type_name.ordinal()) {
                case 1:
                    drawableId = R.drawable.not_my_type;
                    break;
                case 4:
                    drawableId = R.drawable.not_my_grape;
                    break;
                case 6:
                    drawableId = R.drawable.not_my_style;
                    break;
                case 10:
                    drawableId = R.drawable.not_my_thing;
                    break;
                case 11:
                    drawableId = R.drawable.not_my_price;
                    break;
                default:
                    drawableId = 0;
                    break;
            }
            optionViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            // A fresh listener is set on every bind so a recycled row acts on the option it now
            // shows.
            optionViewHolder.itemView.setOnClickListener(new NegativeSignalClickListener(this, optionItem));
        }

        public class OptionItem {
            public SignalInput signalInput;
            public String text;

            public OptionItem(SignalInput signalInput, String text) {
                this.signalInput = signalInput;
                this.text = text;
            }
        }

        public class OptionViewHolder extends RecyclerView.ViewHolder {

            public WhitneyTextView label;

            public OptionViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.option);
            }
        }
    }

    /**
     * Acts only when an option was already selected. Request 9002 with RESULT_OK and data writes
     * the price range into that option's signal and finishes. Missing limits default to 0 and a
     * missing currency becomes an empty code. Any other result does not finish the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (selectedOption != null) {
            if (requestCode == 9002 && resultCode == RESULT_OK && data != null) {
                Currency currency = (Currency) data.getSerializableExtra("CurrencyCode");
                float minPrice = data.getFloatExtra("ARG_MIN_PRICE", DEFAULT_VALUE);
                float maxPrice = data.getFloatExtra("ARG_MAX_PRICE", DEFAULT_VALUE);
                HashMap<String, Object> othersOptionsMetadata = new HashMap<>();
                othersOptionsMetadata.put("currency_code", currency != null ? currency.getCurrencyCode() : "");
                othersOptionsMetadata.put("lower_limit", minPrice);
                othersOptionsMetadata.put("upper_limit", maxPrice);
                selectedOption.signalInput.metadata = othersOptionsMetadata;
                finishWithSignal(selectedOption.signalInput);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
