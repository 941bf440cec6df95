/*
 * Band that shows promo offers for one market through a PromoPresenter. The constructor gives the
 * presenter this class's tag, the activity and the market id. load passes the band's position to
 * the presenter and starts its load. The listener then either stores the returned offer adapter,
 * logs a show-band event and finishes, or fails. createViewHolder inflates the offers layout,
 * attaches the stored adapter, and sets fixed title and button texts.
 */
package app.market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.adapters.PromoOffer;
import app.quadalio.market.bands.BaseBand;
import market.explore.PromoPresenter;

import com.soltator.CoreApplication;
import com.soltator.marketsection.R;

import java.io.IOException;
import java.io.Serializable;

public class PromoOffersBand extends BaseBand {

    public PromoPresenter promoPresenter;
    /**
     * This is set only by a successful presenter load, and is read when the view is created.
     */
    public PromoOffer promoOffers;

    public PromoOffersBand(RenderContext c, FragmentActivity fragmentActivity, long marketId) {
        super(c);
        promoPresenter = new PromoPresenter();
        promoPresenter.tag = PromoOffersBand.class.getSimpleName();
        promoPresenter.activity = fragmentActivity;
        promoPresenter.marketId = marketId;
        activity = fragmentActivity;
    }

    @Override
    public synchronized void load(LoadCallback callback) throws IOException {
        loaded = false;
        loadCallback = callback;
        // The position is handed over before the request starts. The analytics event reads
        // getPosition() again when the result arrives.
        promoPresenter.position = getPosition();
        promoPresenter.load(new PromoPresenter.Listener() {
            @Override
            public void onLoaded(PromoOffer adapter) {
                promoOffers = adapter;

                 /* ANALYTICS */
                Serializable[] serializables = {"Band type", "Promo offers", "Position of the band",
                        PromoOffersBand.this.getPosition()};
                CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MARKET_SHOW_BAND, serializables);
                PromoOffersBand.this.onLoadFinished();
            }

            @Override
            public void onError() {
                PromoOffersBand.this.onLoadFailed();
            }
        });
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        PromoPresenter.OffersHolder holder = new PromoPresenter.OffersHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.handpicked_soltator_offers_binder, parent, false));
        // This attaches whatever promoOffers holds at this moment, which is null if the view is
        // created before onLoaded.
        holder.recyclerView.setAdapter(promoOffers);
        promoPresenter.bindHolder(holder);
        holder.title.setText(R.string.handpicked_soltator_offers);
        holder.subtitle.setVisibility(View.GONE);
        holder.moreOffers.setText(R.string.more_offers_from_this_merchant);
        return holder;
    }
}
