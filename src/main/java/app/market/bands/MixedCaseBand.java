/*
 * Band that offers a mixed case built around the only item in a one-item cart. load looks up that
 * item's wine locally to get its style, then fetches the user's mixed cases for that style and
 * price id synchronously. It keeps the case that MixedCasePresenter.selectMixedCase picks, and any
 * gap along the way ends in onLoadFailed. createViewHolder arms the presenter's shouldAnimate
 * flag. bindViewHolder then fills in the price and six bottle slots, tracks the banner view once,
 * and plays the bottle entrance animation once for each presenter.
 */
package app.market.bands;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import market.explore.MixedCaseBannerClickListener;
import market.explore.MixedCasePresenter;
import app.quadalio.market.holders.MixedCaseBannerHolder;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.marketsection.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.TextUtils;

import java.io.IOException;
import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Response;

public class MixedCaseBand extends BaseBand {
    public MixedCase mixedCase;
    /**
     * This holds the bannerTracked, animated and shouldAnimate flags, so each one-time effect
     * happens once for the lifetime of this band.
     */
    public MixedCasePresenter presenter = new MixedCasePresenter();
    /**
     * dataReady becomes true whenever load ends normally, whether it succeeds or fails.
     * hasMixedCase becomes true only on success.
     */
    public boolean dataReady, hasMixedCase;
    public CartBackend cart;

    public MixedCaseBand(RenderContext context, FragmentActivity activity, CartBackend cart) {
        super(context);
        this.activity = activity;
        this.cart = cart;
    }

    @Override
    public void load(LoadCallback callback) throws IOException {
        loaded = false;
        loadCallback = callback;

        // We currently only support mixed cases for single vintage carts
        if (cart != null && cart.items != null && cart.items.size() == 1) {
            CartItemBackend item = cart.items.get(0);

            if (item != null && item.vintage != null && item.vintage.wine != null) {
                // The id from the cart item is resolved against the local wine table. A wine that
                // is not stored there, or one that has no style, ends the load as a failure.
                Wine wine = DatabaseHelper.getWineDao().load(item.vintage.wine.getId());

                if (wine != null && wine.getStyle_id() != null) {
                    // The call blocks, so load has to run off the main thread. An IOException
                    // leaves load before dataReady is set or onLoadFailed is called.
                    Call<MixedCases> mixedCaseCall = ApiClient.getInstance().getService().getUserMixedCases(CoreApplication.getUserId(), wine.getStyle_id(), null, item.price_id, null, null, null, null, null, null, null, null, null, null, null, ApiClient.getCurrencyCode(), ApiClient.getLanguageCode());
                    Response<MixedCases> mixedCaseResponse = mixedCaseCall.execute();

                    if (mixedCaseResponse != null && mixedCaseResponse.isSuccessful()) {
                        MixedCase mixedCase = MixedCasePresenter.selectMixedCase(mixedCaseResponse.body());

                        if (mixedCase != null) {
                            this.mixedCase = mixedCase;
                            dataReady = true;
                            hasMixedCase = true;

                            onLoadFinished();  //transfer loaded data to the adaptor

                            return;
                        }
                    }
                }
            }
        }
        // Reached for a missing or multi-item cart, a missing vintage, wine or style, an
        // unsuccessful response, or no selected case.
        dataReady = true;
        onLoadFailed();
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MixedCaseBannerHolder mixedCaseViewHolder = (MixedCaseBannerHolder) holder;
        MixedCasePresenter presenter = this.presenter;
        Context context = activity;
        MixedCase mixedCase = this.mixedCase;
        // A null case or one with empty contents leaves the holder exactly as it was.
        if (mixedCase != null && !mixedCase.contents.isEmpty()) {
            // The show event fires on the first bind with content only, not on every rebind or
            // recycle.
            if (!presenter.bannerTracked) {
                Serializable[] serializables = {"Banner", "mixed_case_upselling"};
                CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.App_Banner_Show, serializables);
                presenter.bannerTracked = true;
            }
            // The displayed price is the case total, formatted in the currency of the first
            // entry's price. If that entry or its price is null, the text is not updated.
            MixedCaseItem item = mixedCase.contents.get(0).item;
            if (item != null) {
                PriceAvailabilityResponse.Price price = item.price;
                if (price != null) {
                    mixedCaseViewHolder.priceText.setText(TextUtils.avgPriceFormatter(mixedCase.totalPrice, price.currency, MainApplication.locale));
                }
            }
            // Slots pair up on content indexes 0,0,1,1,2,2, so the six bottles show three entries,
            // two bottles for each.
            presenter.bindBottle(mixedCase, 0, mixedCaseViewHolder.bottle1);
            presenter.bindBottle(mixedCase, 0, mixedCaseViewHolder.bottle2);
            presenter.bindBottle(mixedCase, 1, mixedCaseViewHolder.bottle3);
            presenter.bindBottle(mixedCase, 1, mixedCaseViewHolder.bottle4);
            presenter.bindBottle(mixedCase, 2, mixedCaseViewHolder.bottle5);
            presenter.bindBottle(mixedCase, 2, mixedCaseViewHolder.bottle6);
            mixedCaseViewHolder.itemView.setOnClickListener(new MixedCaseBannerClickListener("mixed_case_upselling", context, mixedCase));
            if (!presenter.animated) {
                // Bottles start half their height lower and slide up once
                float offset = context.getResources().getDimension(R.dimen.mixed_case_banner_bottle_height) / 2.0F;
                mixedCaseViewHolder.bottle1.setTranslationY(offset);
                mixedCaseViewHolder.bottle2.setTranslationY(offset);
                mixedCaseViewHolder.bottle3.setTranslationY(offset);
                mixedCaseViewHolder.bottle4.setTranslationY(offset);
                mixedCaseViewHolder.bottle5.setTranslationY(offset);
                mixedCaseViewHolder.bottle6.setTranslationY(offset);
                // The slide-up plays only after createViewHolder has set shouldAnimate. A bind
                // without it leaves the bottles offset. After one run, animated is true, and later
                // binds take the else branch and place the bottles at rest.
                if (presenter.shouldAnimate) {
                    mixedCaseViewHolder.bottle3.animate().translationY(0.0F).setDuration(500L);
                    mixedCaseViewHolder.bottle4.animate().translationY(0.0F).setDuration(500L);
                    // Rotation is reset first so that each tilt animates from upright.
                    mixedCaseViewHolder.bottle1.setRotation(0.0F);
                    mixedCaseViewHolder.bottle6.setRotation(0.0F);
                    mixedCaseViewHolder.bottle2.setRotation(0.0F);
                    mixedCaseViewHolder.bottle5.setRotation(0.0F);
                    // The outer bottles tilt by 4 degrees and the next pair by 2, mirrored left
                    // and right, while bottles 3 and 4 only slide up.
                    mixedCaseViewHolder.bottle1.animate().translationY(0.0F).rotation(-4.0F).setDuration(500L);
                    mixedCaseViewHolder.bottle6.animate().translationY(0.0F).rotation(4.0F).setDuration(500L);
                    mixedCaseViewHolder.bottle2.animate().translationY(0.0F).rotation(-2.0F).setDuration(500L);
                    mixedCaseViewHolder.bottle5.animate().translationY(0.0F).rotation(2.0F).setDuration(500L);
                    presenter.shouldAnimate = false;
                    presenter.animated = true;
                }
            } else {
                // A recycled holder may still carry the offset, so translation is cleared here.
                // Rotation is not changed.
                mixedCaseViewHolder.bottle1.setTranslationY(0.0F);
                mixedCaseViewHolder.bottle2.setTranslationY(0.0F);
                mixedCaseViewHolder.bottle3.setTranslationY(0.0F);
                mixedCaseViewHolder.bottle4.setTranslationY(0.0F);
                mixedCaseViewHolder.bottle5.setTranslationY(0.0F);
                mixedCaseViewHolder.bottle6.setTranslationY(0.0F);
            }
        }
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Every new holder re-arms the animation, but the animated flag still limits it to a
        // single run.
        presenter.shouldAnimate = true;
        return new MixedCaseBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mixed_case_banner_binder, parent, false));
    }
}
