/*
 * Shows one full-screen engagement card chosen by the "engagement_id" extra, filling its image,
 * title, text and button from Intent extras, an optional adventure promotion and the card's
 * resources. onCreate reads every extra first, then tracks the screen show and records in shared
 * preferences that the card was displayed. It then fills the views in a fixed order: image, title,
 * text, then buttons. Card NINETEEN uses a separate layout path with a label image, merchant text
 * and a price-driven buy button. Every other card gets a plain action button whose click picks a
 * destination by the card's ordinal, tracks the action and closes the screen.
 */
package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.DebouncedClickListener;
import app.quadalio.UserVintageQueries;
import app.quadalio.analytics.AnalyticsEvents;
import adventure.manager.AdventureHelper;
import app.core.engagement.EngagementCardPresenter;
import app.core.ui.EngagementBuyClickListener;
import app.core.ui.EngagementCloseClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.Promotion;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.WhitneyButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import soltator.web.app.R;

public class EngagementActivity extends BaseActivity {

    public static final String CLASS_NAME = EngagementActivity.class.getSimpleName();
    /**
     * Stays 0 when the extra is missing; it is used as an index into
     * EngagementCardPresenter.values(), as a key in countryCardIds and priceCardIds, and inside
     * preference keys.
     */
    public int engagementId;
    public EngagementCardPresenter engagementCard;
    /**
     * Number of the user's reviews; only priceCardIds cards format it into the title.
     */
    public int quantity;

    public String wineStyleName;
    public long wineStyleId;
    public Uri perfectLabelUri;
    public Uri fallbackImageUri;
    public long adventureId;
    /**
     * First ENGAGEMENT_CARD promotion of the adventure, if any; when set it replaces the image,
     * title, text and button label for non-NINETEEN cards.
     */
    public Promotion promotion;

    // Cards whose button text is formatted with the market country
    public Set<Integer> countryCardIds = new HashSet<>(Arrays.asList(
            6
            ,7
            ,8
            ,13
            ,14
            ,15
    ));

    // Cards whose title is formatted with the quantity
    public Set<Integer> priceCardIds = new HashSet<>(Arrays.asList(
            10,
            11,
            12

    ));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engagement);
        // Each extra is read only when present, so a missing one leaves the field at its default
        // of 0 or null.
        if (getIntent().hasExtra("engagement_id")) {
            engagementId = getIntent().getIntExtra("engagement_id",0);
        }

        if (getIntent().hasExtra("engagement_wine_style")) {
            wineStyleName = getIntent().getStringExtra("engagement_wine_style");
        }

        if (getIntent().hasExtra("engagement_wine_style_id")) {
            wineStyleId = getIntent().getLongExtra("engagement_wine_style_id",0);
        }

        if (getIntent().hasExtra("engagement_perfect_label")) {
            perfectLabelUri = getIntent().getParcelableExtra("engagement_perfect_label");
        }

        if (getIntent().hasExtra("engagement_fallback_image")) {
            fallbackImageUri = getIntent().getParcelableExtra("engagement_fallback_image");
        }

        if (getIntent().hasExtra("engagement_wine_adventure_id")) {
            adventureId = getIntent().getLongExtra("engagement_wine_adventure_id",0);
            // The adventure is looked up only when an adventure id extra was passed, so promotion
            // stays null otherwise.
            Adventure adventure = AdventureHelper.getInstance().getAdventure(adventureId);
            if(adventure != null && adventure.promotions != null){
                for (Promotion promotion : adventure.promotions) {
                    // break keeps the earliest matching promotion in list order when several
                    // ENGAGEMENT_CARD promotions exist.
                    if(Promotion.PromotionType.ENGAGEMENT_CARD.equals(promotion.type)){
                        this.promotion = promotion;
                        break;
                    }
                }
            }
        }

        // Track screen open
        CoreApplication.instance
                .trackEvent(
                        AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_SCREEN_SHOW,
                        new Serializable[]{"Card id", engagementId}
                );

        // Later code indexes values() directly with engagementId and compares info.id, so
        // engagementId must also be a valid ordinal position in the enum.
        engagementCard = EngagementCardPresenter.forId(engagementId);

        quantity = UserVintageQueries.countUserReviews();

        // Mark this card as shown for the current user
        CoreApplication.instance.getPreferences().edit().putBoolean(
                new StringBuilder("EngagementCard-")
                        .append(engagementId)
                        .append(CoreApplication.getUserId())
                        .toString(),
                true)
                .apply();

        // displayType 3 cards also keep a display counter whose key has no user id, so it counts
        // across users. The read defaults to 0, so the first display stores 1, and a stored 2
        // becomes 3.
        if (engagementCard.info.displayType == 3) {
            CoreApplication.instance.getPreferences().edit()
                    .putInt(
                            new StringBuilder("EngagementCardDisplayed-")
                                    .append(engagementId)
                                    .toString(),
                            CoreApplication.instance.getPreferences().getInt(new StringBuilder("EngagementCardDisplayed-")
                                    .append(engagementId)
                                    .toString(), 0) + 1)
                    .apply();
        }

        final ImageView imageView = findViewById(R.id.imageView);
        // Both image views start hidden so that only the branch below reveals one; for NINETEEN
        // with neither URI extra, both stay hidden.
        imageView.setVisibility(View.GONE);
        final View scaledRotatedImageView = findViewById(R.id.scaled_rotated_image_view_container);
        scaledRotatedImageView.setVisibility(View.GONE);
        // NINETEEN is detected by comparing info.id of the card at position engagementId, the same
        // test used for the text and the buttons below.
        if (EngagementCardPresenter.values()[engagementId].info.id == EngagementCardPresenter.NINETEEN.info.id) {
            // Show the perfect label, else the fallback image
            if (perfectLabelUri != null) {
                scaledRotatedImageView.setVisibility(View.VISIBLE);
                ImageView imageView1 = findViewById(R.id.scaled_rotated_image_view);
                // fit() plus centerCrop() scales the label to the view's bounds and crops the
                // overflow; no callback is passed.
                RequestCreator request = Picasso.get().load(perfectLabelUri);
                request.fit();
                request.centerCrop();
                request.into(imageView1, null);
            } else if (fallbackImageUri != null) {
                imageView.setVisibility(View.VISIBLE);
                RequestCreator request = Picasso.get().load(fallbackImageUri);
                request.fit();
                request.centerCrop();
                request.into(imageView, null);
            }
        } else{
            if (promotion != null) {
                imageView.setVisibility(View.VISIBLE);
                // The promotion's background image takes the place of the card's bundled drawable.
                RequestCreator request = Picasso.get().load(promotion.backgroundImage);
                request.fit();
                request.centerCrop();
                request.into(imageView,null);

            } else {
                imageView.setVisibility(View.VISIBLE);
                // Without a promotion, the card's own image resource is shown and animated with
                // the engagement animation.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.engagement_anim);
                imageView.setImageResource(EngagementCardPresenter.values()[engagementId].info.imageRes);
                imageView.startAnimation(animation);
            }
        }

        TextView title = ((TextView) findViewById(butterknife.R.id.title));
        // Title priority: promotion header, then the review count for price cards, then the wine
        // style name, then the unformatted title.
        if (promotion != null) {
            title.setText(promotion.header);
        } else if (priceCardIds.contains(engagementId)) {
            title.setText(getResources().getString(engagementCard.info.titleRes, quantity));
        } else if (wineStyleName != null) {
            title.setText(getResources().getString(engagementCard.info.titleRes, wineStyleName));
        } else {
            title.setText(getResources().getString(engagementCard.info.titleRes));
        }


        TextView text = ((TextView) findViewById(butterknife.R.id.text));
        TextView vcAlternateVintage = (TextView) findViewById(R.id.vc_alternate_vintage);

        if (EngagementCardPresenter.values()[engagementId].info.id == EngagementCardPresenter.NINETEEN.info.id) {
            // Missing merchant or shipping extras become empty strings, so the isEmpty checks
            // below skip them.
            String fromMerchantName = getIntent().hasExtra("arg_merchant_name") ? getIntent().getStringExtra("arg_merchant_name") : "";
            String shippingEstimate = getIntent().hasExtra("arg_shipping_estimate") ? getIntent().getStringExtra("arg_shipping_estimate") : "";
            // The text is cleared first because the lines below use append, which adds to whatever
            // the view already holds.
            text.setText("");
            if(!TextUtils.isEmpty(fromMerchantName)) {
                text.append(getString(R.string.buy_today_from_x, fromMerchantName));
            }
            if(!TextUtils.isEmpty(shippingEstimate)) {
                // The leading space separates the estimate from the merchant line; if there is no
                // merchant, the text starts with that space.
                text.append(" " + shippingEstimate);
            }
            if(getIntent().hasExtra("arg_alternate_vintage_year")) {
                // The alternate vintage label is made visible only when its year extra is present.
                vcAlternateVintage.setVisibility(View.VISIBLE);
                vcAlternateVintage.setText(getIntent().getStringExtra("arg_alternate_vintage_year"));
            }

        } else {

            if (promotion != null) {
                text.setText(promotion.subheader);
            } else {
                // Without a promotion, the subtitle is formatted with wineStyleName, which stays
                // null when its extra was not passed.
                text.setText(getResources().getString(engagementCard.info.subtitleRes, wineStyleName));
            }
        }

        ImageView closeButton = (ImageView) findViewById(R.id.close);
        // The listener is attached only if the layout contains a close view.
        if (closeButton != null) {
            closeButton.setOnClickListener(new EngagementCloseClickListener(this));
        }
        final WhitneyButton actionButton = (WhitneyButton) findViewById(com.facebook.R.id.button);
        FancyPriceView vcBuyButton = (FancyPriceView) findViewById(R.id.vc_buy_button);
        // The two buttons are exclusive: NINETEEN shows the price button, every other card shows
        // the action button.
        if (EngagementCardPresenter.values()[engagementId].info.id == EngagementCardPresenter.NINETEEN.info.id) {
            actionButton.setVisibility(View.GONE);
            vcBuyButton.setVisibility(View.VISIBLE);

            CheckoutPriceBackend checkoutPrice = null;
            ArrayList<CheckoutPriceBackend> checkoutPrices = null;
            // An explicit checkout price wins; the list is used only when the single price extra
            // is absent.
            if(getIntent().hasExtra("arg_checkout_price")) {
                checkoutPrice = (CheckoutPriceBackend) getIntent().getSerializableExtra("arg_checkout_price");
            }
            if(getIntent().hasExtra("arg_checkout_prices")) {
                checkoutPrices = (ArrayList<CheckoutPriceBackend>) getIntent().getSerializableExtra("arg_checkout_prices");
            }

            // Fall back to the cheapest of the offered prices
            CheckoutPriceBackend lowestPriceBackend = null;
            if(checkoutPrices != null) {
                // The strict < keeps the first of tied lowest amounts. For example, amounts 12.5,
                // 9.0, 9.0 select the first 9.0 entry. An empty list leaves the result null.
                double lowPrice = Double.MAX_VALUE;
                for (CheckoutPriceBackend priceBackend : checkoutPrices) {
                    if (priceBackend.amount < lowPrice) {
                        lowPrice = priceBackend.amount;
                        lowestPriceBackend = priceBackend;
                    }
                }
            }
            if (checkoutPrice == null) {
                checkoutPrice = lowestPriceBackend;
            }

            // If neither price extra was passed, checkoutPrice is null here, and the view and the
            // click listener both receive null.
            vcBuyButton.setPrice(checkoutPrice);
            final CheckoutPriceBackend finalCheckoutPrice = checkoutPrice;
            vcBuyButton.setOnClickListener(new EngagementBuyClickListener(this,
                    finalCheckoutPrice));

        } else {
            actionButton.setVisibility(View.VISIBLE);
            vcBuyButton.setVisibility(View.GONE);
        }

        // True exactly for non-NINETEEN cards, because visibility was set in the branch just
        // above.
        if (actionButton.getVisibility() == View.VISIBLE) {
            if (promotion != null) {
                // Label priority: promotion text, then a country-formatted string, then the card's
                // own button string. If none applies, the layout's text is kept.
                actionButton.setText(promotion.action_button);
            } else if (countryCardIds.contains(engagementId)) {
                // Combines the app's language with the stored country code, which defaults to
                // "us". getDisplayCountry then renders the country name, for example "France" for
                // "fr" in an English default locale.
                Locale locale = new Locale(MainApplication.locale.getLanguage(), CoreApplication.instance.getPreferences().getString("pref_key_country", "us"));
                String marketCountry = locale.getDisplayCountry();
                actionButton.setText(getResources().getString(engagementCard.info.buttonRes, marketCountry));
            } else if (engagementCard.info.buttonRes > 0) {
                actionButton.setText(engagementCard.info.buttonRes);
            }

            actionButton.setOnClickListener(new DebouncedClickListener(2000L) {
                @Override
                public void onDebouncedClick(View p) {
                    long userId = CoreApplication.getUserId();
                    // Boxing to Long makes the putExtra call below resolve to the Serializable
                    // overload, so the receiver gets the id as a Serializable extra.
                    Long adventure = adventureId;
                    Intent intent = new Intent();
                    // The destination is chosen by the card's ordinal, not by engagementId.
                    // Ordinals 0, 1 and every unlisted value build no intent, but they still track
                    // the action and close the screen.
                    switch (engagementCard.ordinal()) {
                        case 0:
                        case 1:
                            intent = null;
                            break;
                        case 2:
                            intent.setClassName(EngagementActivity.this, "com.soltator.activities.CommunityTipsActivity");
                            break;
                        case 3:
                        case 4:
                        case 5:
                            intent.setClassName(EngagementActivity.this,
                                    "com.soltator.marketsection.activities.StylePageDetailActivity");
                            intent.putExtra("object_id", wineStyleId);
                            // Records the source, for example "EngagementCardPresenter CARD ID :
                            // 4".
                            intent.putExtra("from", EngagementCardPresenter.class.getSimpleName() + " CARD ID : " + engagementCard.ordinal());
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 13:
                        case 14:
                        case 15:
                            intent.setClassName(EngagementActivity.this, "com.soltator.activities.RankActivity");
                            intent.putExtra("userId", userId);
                            break;
                        case 9:
                            // Users whose profile_modified flag is set go to friend search; all
                            // others are sent to registration.
                            if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
                                intent.setClassName(EngagementActivity.this, "com.soltator.activities.FindFriendsActivity");
                            } else {
                                intent.setClassName(EngagementActivity.this, "com.soltator.activities.RegisterActivity");
                                intent.putExtra("from", EngagementCardPresenter.NINE.info.subtitleRes);
                            }
                            break;
                        case 10:
                            // A VIEW intent with a custom-scheme URI that opens the FAQ article
                            // for this card.
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("vivinocustomerservice://faq?article=WINELIST_SCANNER"));
                            break;
                        case 11:
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("vivinocustomerservice://faq?article=QUICK_COMPARE"));
                            break;
                        case 12:
                            intent.setClassName(EngagementActivity.this, "com.soltator.activities.MainActivity");
                            // Opens MainActivity with the show_tab extra set to 1.
                            intent.putExtra("show_tab", 1);
                            break;
                        case 20:
                            intent.setClassName(EngagementActivity.this, "com.soltator.wine_adventure.activities.WineAdventureActivity");
                            intent.putExtra("ARG_ADVENTURE_ID", adventure);
                            break;
                        default:
                            intent = null;
                            break;
                    }
                    // Ordinals that produced no intent skip navigation.
                    if (intent != null) {
                        startActivity(intent);
                    }
                    // The action is tracked with button id 0 for every card, and the screen is
                    // finished after any navigation.
                    CoreApplication.instance.trackEvent(
                            AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_ACTION,
                            new Serializable[]{"Card id", engagementId,
                            "Action Button ID", 0});
                    supportFinishAfterTransition();
                }
            });
        }
    }

    /**
     * Only delegates to the base class; the activity holds no resources of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
