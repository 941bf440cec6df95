package app.vintage.details;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.rating.RatingHandler;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.ReviewBaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

/**
 * A screen that shows the top of a vintage (VintageDetailsSection): it owns the offer countdown,
 * rates its vintage through the review screen and, unless it says otherwise, shows no prices.
 */
public abstract class SectionHostActivity extends BaseActivity implements VintageDetailsSection.Host {
    public CountDownTimer timer;
    public CheckoutPriceBackend selectedPrice;

    @Override
    public AdventureSession getFromScreen() {
        return null;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public CountDownTimer getTimer() {
        return timer;
    }

    @Override
    public void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** The screen asks the prices of its own vintage only. */
    @Override
    public int getVintageCount() {
        return 0;
    }

    @Override
    public boolean isRatingEnabled() {
        return getVintage() != null;
    }

    @Override
    public boolean alwaysShowBuyingOptions() {
        return false;
    }

    /** A tap on the stars opens the review screen with that rating; the screen reloads on its result. */
    @Override
    public RatingHandler getRatingHandler() {
        return rating -> startActivityForResult(new Intent(this, ReviewBaseActivity.class).putExtra("VINTAGE_ID", getVintage().getId())
                .putExtra("rate", rating), 20011);
    }

    @Override
    public boolean isLoadingAllowed() {
        return false;
    }

    /** The prices, if any, come with the screen's load. */
    @Override
    public void requestPriceUpdate() {
    }

    @Override
    public int getSellerCount() {
        return 0;
    }

    @Override
    public void selectPrice(CheckoutPriceBackend price) {
        selectedPrice = price;
    }

    @Override
    public boolean hasMultipleMerchants() {
        return getSellerCount() > 1;
    }

    @Override
    public boolean isTemperatureControlled() {
        return false;
    }

    @Override
    public String getOrigin() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        resetTimer();
        super.onDestroy();
    }

    @Override
    public abstract Vintage getVintage();
}
