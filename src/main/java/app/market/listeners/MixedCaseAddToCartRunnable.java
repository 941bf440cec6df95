/*
 * Adds the contents of a mixed case to the backend cart, one request per content entry, and then
 * hands control back to the UI. run first records an analytics event and reads the country and
 * state preferences. It then posts each entry with its quantity, and each successful reply
 * replaces the saved cart. Retrofit's execute() blocks, so run has to be called off the main
 * thread. An exception, including one from get(0) when contents is empty, lands in the catch and
 * shows the cart error. In every outcome the loading bar is sent a MixedCaseLoadingDoneRunnable.
 */
package app.market.listeners;

import retrofit2.Response;
import android.util.Log;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.callbacks.CheckoutCallback;
import app.quadalio.cart.CartManager;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.marketsection.activities.MixedCaseActivity;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.Serializable;
import java.util.Iterator;

public final class MixedCaseAddToCartRunnable implements Runnable {
   public final MixedCaseActivity activity;
   public final boolean googlePay;
   public final CheckoutCallback callback;

   @Override
   public final void run() {
      try {
         AnalyticsEvents.TrackingEvent event = AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND;
         // The action label is "Google Pay pressed" when googlePay is set. Otherwise it is "Add to
         // cart" when the merchant already has a saved cart, and "Checkout" when it has none. The
         // style id comes from the first content entry only.
         Serializable[] params = new Serializable[]{"Band type", "Mixed case page", "Action", this.googlePay?"Google Pay pressed":(CartManager.getCartForMerchant(this.activity.mixedCase.merchantId) != null?"Add to cart":"Checkout"), "style_id", this.activity.mixedCase.contents.get(0).item.vintage.wine.getStyle_id(), "merchant_id", this.activity.mixedCase.merchantId, "total_price", this.activity.mixedCase.totalPrice, "average_rating", this.activity.mixedCase.averageRating, "qualify_free_shipping", this.activity.mixedCase.qualifyFreeShipping};
         CoreApplication.instance.trackEvent(event, params);
         String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
         String stateCode = Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), this.activity);
         // Stays 0 unless some request succeeds. After the loop it holds the id from the last
         // successful reply, and that decides the branch below.
         long cartId = 0L;
         Iterator iterator = this.activity.mixedCase.contents.iterator();

         while(iterator.hasNext()) {
            MixedContent content = (MixedContent)iterator.next();
            PostCartBody body = new PostCartBody(content.item.price.id, content.item.vintage.image.variations.large.toString(), content.item.vintage.getId(), content.quantity);
            ApiClient apiClient = ApiClient.getInstance();
            SoltatorGoRestInterface restInterface = apiClient.getGoRestInterface();
            String currencyCode = MainApplication.getCurrencyCode();
            String source = this.activity.source;
            String cartSource;
            // The activity's source wins, and mixedCaseSource is used only when source is null.
            if(source != null) {
               cartSource = this.activity.source;
            } else {
               cartSource = this.activity.mixedCaseSource;
            }

            Response<CartBackend> response = restInterface.addItemToCart(body, country, stateCode, currencyCode, cartSource).execute();
            if(response.isSuccessful()) {
               CartBackend cart = response.body();
               CartManager.saveCart(cart);
               cartId = cart.id;
            } else {
               // A failed entry is only logged and the loop goes on, so a partly filled cart can
               // still reach the success branch.
               Log.w(MixedCaseActivity.TAG, "Not added...");
            }
         }

         // The follow-up step runs only if at least one item reached the cart, else the user is told.
         if(cartId > 0L) {
            this.activity.runOnUiThread(new CartReadyRunnable(this.activity, cartId, this.callback));
         } else {
            CartManager.showError(this.activity);
         }
      } catch (Exception e) {
         Log.e(MixedCaseActivity.TAG, "Exception: " + e);
         CartManager.showError(this.activity);
      } finally {
         // Posted through the loading bar's view, so the done step runs on the UI thread after
         // success, after failure and after an exception.
         this.activity.loadingBar.post(new MixedCaseLoadingDoneRunnable(this.activity));
      }

   }

   public MixedCaseAddToCartRunnable(MixedCaseActivity activity, boolean googlePay, CheckoutCallback callback) {
      this.activity = activity;
      this.googlePay = googlePay;
      this.callback = callback;
   }
}
