/*
 * Robolectric tests of buying from a vintage page. They cover the buy button's quantity picker,
 * the zip code sheet, and the upselling screen started after each add to cart, with its super card
 * signals and merchant offers. Sign-in comes from ShoppingCartActivityTest, and page opening and
 * row lookup from VintageDetailsTest. The helpers find the fragments and started intents that each
 * step produces. Every add to cart is confirmed by the upselling intent it starts, and the cart
 * contents are read back through the API client.
 */
package com.soltator.activities;

import static app.account.flow.Waits.waitFor;
import static com.soltator.activities.VintageDetailsTest.open;
import static com.soltator.activities.VintageDetailsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.market.bands.PromoOffersBand;
import app.market.bands.SuperCardTopPickBand;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import market.explore.PromoPresenter;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.marketsection.activities.NegativeSignalActivity;
import com.soltator.marketsection.activities.ShoppingCartActivityTest;
import com.soltator.marketsection.activities.SignalsActivity;
import com.soltator.marketsection.activities.UpsellingActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BuyFromVintagePageTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Reuses the sign-in of ShoppingCartActivityTest by calling it on a new instance.
        new ShoppingCartActivityTest().signIn();
    }

    /**
     * Returns the first added fragment of the given type, or null when none is shown. Callers poll
     * it because fragments appear only after the main looper runs.
     */
    static <T extends Fragment> T shown(VintageDetailsActivity page, Class<T> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static QuantityPickerBottomSheetDialogFragment buy(VintageDetailsActivity page) {
        // Clicks the buy button in the details section's row, then waits until the picker is shown
        // with its plus button enabled before returning it.
        row(page, page.detailsSection).itemView.findViewById(R.id.vc_buy_button).performClick();
        waitFor(() -> shown(page, QuantityPickerBottomSheetDialogFragment.class) != null
                && shown(page, QuantityPickerBottomSheetDialogFragment.class).plusButton.isEnabled());
        return shown(page, QuantityPickerBottomSheetDialogFragment.class);
    }

    static Intent upsell(VintageDetailsActivity page) {
        // Waits for the next started activity, takes it off the queue and asserts it is the
        // upselling screen, so the next add to cart starts from an empty queue.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent upsell = shadowOf(page).getNextStartedActivity();
        assertEquals(UpsellingActivity.class.getName(), upsell.getComponent().getClassName());
        return upsell;
    }

    @Test
    public void theBuyButtonsPickerOffersTheBottleSizesAndAddsBothToTheCart() throws Exception {
        // A stored zip of 94110 means the add to cart does not ask for one, unlike the zip test
        // below, where none is stored.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        VintageDetailsActivity page = open(1);
        QuantityPickerBottomSheetDialogFragment picker = buy(page);
        assertEquals("Bottle (0.75 l)", picker.bottleTypeText.getText().toString());
        // Vintage 1 offers two sizes, shown in picker order with the bottle first.
        assertEquals(Arrays.asList("Bottle (0.75 l)", "Magnum (1.5 l)"), Arrays.asList(picker.bottleTypePicker.getDisplayedValues()));
        picker.getDialog().findViewById(R.id.add_to_cart).performClick();
        upsell(page);

        QuantityPickerBottomSheetDialogFragment magnum = buy(page);
        // Fires the value change listener directly from index 0 to 1, the magnum, then waits until
        // the per-bottle price shows the 1.5 l size.
        shadowOf(magnum.bottleTypePicker).getOnValueChangeListener().onValueChange(magnum.bottleTypePicker, 0, 1);
        waitFor(() -> magnum.pricePerBottleText.getText().toString().endsWith("/ 1.5 l"));
        magnum.getDialog().findViewById(R.id.add_to_cart).performClick();
        upsell(page);

        // Both adds went to merchant 2's cart, with price ids 502 for the bottle and 507 for the
        // magnum, in the order they were added.
        CartBackend cart = ApiClient.getInstance().getService().getCart(CartManager.getCartForMerchant(2).id).execute().body();
        assertEquals(2, cart.items.size());
        assertEquals(Arrays.asList(502L, 507L), Arrays.asList(cart.items.get(0).price_id, cart.items.get(1).price_id));
    }

    @Test
    public void aGoodZipCodeGoesOnTheFirstCartAndIsNotAskedAgain() throws Exception {
        VintageDetailsActivity page = open(1);
        buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();
        // With no zip stored, the zip sheet appears, and the test waits for its progress view to
        // be gone before typing.
        waitFor(() -> shown(page, InputZipCodeBottomSheetDialogFragment.class) != null
                && shown(page, InputZipCodeBottomSheetDialogFragment.class).progressView.getVisibility() == View.GONE);
        InputZipCodeBottomSheetDialogFragment zip = shown(page, InputZipCodeBottomSheetDialogFragment.class);
        zip.zipInputLayout.getEditText().setText("941");
        zip.submitButton.performClick();
        // A three-digit entry fails the five-digit format check and shows this error.
        assertEquals("Use the format #####", zip.zipInputLayout.getError().toString());
        // A five-digit zip is accepted, the add goes through, and the zip is stored on the cart as
        // shipping_zip.
        zip.zipInputLayout.getEditText().setText("10001");
        zip.submitButton.performClick();
        upsell(page);
        CartBackend cart = ApiClient.getInstance().getService().getCart(CartManager.getCartForMerchant(2).id).execute().body();
        assertEquals("10001", cart.shipping_zip);

        // A second add to cart goes straight to upselling without the zip sheet.
        buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();
        upsell(page);
        assertTrue(shown(page, InputZipCodeBottomSheetDialogFragment.class) == null);
    }

    static SuperCardTopPickBand superCard(UpsellingActivity upselling) {
        // Returns null until the fragment exists and the super card band has loaded with at least
        // one review, so waitFor can poll it.
        if (upselling.upsellingFragment == null) {
            return null;
        }
        for (Object band : upselling.upsellingFragment.sectionAdapter.adapters) {
            if (band instanceof SuperCardTopPickBand && ((SuperCardTopPickBand) band).loaded && ((SuperCardTopPickBand) band).adapter.reviews.size() > 0) {
                return (SuperCardTopPickBand) band;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void theSuperCardUnderTheCartTakesAYesAndANoWithItsReasonAndItsReviewOpensTheComments() throws Exception {
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        VintageDetailsActivity page = open(3);
        buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();
        UpsellingActivity upselling = Robolectric.buildActivity(UpsellingActivity.class, upsell(page)).setup().get();
        waitFor(() -> superCard(upselling) != null);
        RecyclerView.Adapter cards = superCard(upselling).adapter;
        // The card is created and bound by hand inside a detached FrameLayout, so its clicks work
        // without laying out the list.
        RecyclerView.ViewHolder card = cards.onCreateViewHolder(new FrameLayout(upselling), 0);
        cards.bindViewHolder(card, 0);

        // A card click starts SignalsActivity, and the positive answer finishes it with RESULT_OK.
        card.itemView.performClick();
        Intent signal = shadowOf(upselling).getNextStartedActivity();
        assertEquals(SignalsActivity.class.getName(), signal.getComponent().getClassName());
        SignalsActivity yes = Robolectric.buildActivity(SignalsActivity.class, signal).setup().get();
        yes.findViewById(com.soltator.marketsection.R.id.positive).performClick();
        waitFor(yes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());

        card.itemView.performClick();
        SignalsActivity no = Robolectric.buildActivity(SignalsActivity.class, shadowOf(upselling).getNextStartedActivity()).setup().get();
        // A negative answer starts NegativeSignalActivity for result to ask for a reason.
        no.findViewById(com.soltator.marketsection.R.id.negative).performClick();
        Intent why = shadowOf(no).getNextStartedActivityForResult().intent;
        NegativeSignalActivity reasons = Robolectric.buildActivity(NegativeSignalActivity.class, why).setup().get();
        RecyclerView options = reasons.recyclerView;
        // The reason list is measured and laid out at 1080 by 1920 so its rows exist as children
        // before they are searched for the Other reason label.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, 1920);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView label = options.getChildAt(i).findViewById(com.soltator.marketsection.R.id.option);
            if (label != null && "Other reason".contentEquals(label.getText())) {
                options.getChildAt(i).performClick();
            }
        }
        waitFor(reasons::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reasons).getResultCode());
        // The reason screen's result is passed back to the negative screen by hand, after which
        // that screen finishes.
        shadowOf(no).receiveResult(why, Activity.RESULT_OK, null);
        assertTrue(no.isFinishing());

        // The review inside the card opens the comment feed for activity 611.
        card.itemView.findViewById(R.id.promo_review).performClick();
        Intent comments = shadowOf(upselling).getNextStartedActivity();
        assertEquals("com.soltator.activities.CommentFeedActivity", comments.getComponent().getClassName());
        assertEquals(611L, comments.getLongExtra("activity_id", 0));
    }

    static PromoOffersBand offers(UpsellingActivity upselling) {
        // Returns the first PromoOffersBand among the fragment's band adapters, or null while the
        // fragment doesn't exist yet.
        return upselling.upsellingFragment == null ? null : (PromoOffersBand) upselling.upsellingFragment.sectionAdapter.adapters.stream()
                .filter(band -> band instanceof PromoOffersBand).findFirst().orElse(null);
    }

    @Test
    public void aCartOfAMerchantWithOffersShowsThemUnderTheCart() throws Exception {
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        VintageDetailsActivity page = open(1);
        buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();
        Intent intent = upsell(page);
        // Buying vintage 1 sets ARG_OFFER_MERCHANT on the upselling intent, which is why an offers
        // band appears.
        assertTrue(intent.getBooleanExtra("ARG_OFFER_MERCHANT", false));
        UpsellingActivity upselling = Robolectric.buildActivity(UpsellingActivity.class, intent).setup().get();
        waitFor(() -> offers(upselling) != null && offers(upselling).loaded);
        // the merchant's one wine on offer
        assertEquals(1, offers(upselling).promoOffers.getItemCount());

        // "More offers from this merchant": the market's offers in the user's price range (Reserve Cabernet Sauvignon, $55, is above it)
        CoreApplication.instance.getPreferences().edit().putString("PREF_KEY_PRICE_RANGE",
                "{\"currency\":\"USD\",\"price_range\":{\"minimum\":10,\"maximum\":50},\"defaults\":{\"minimum\":10,\"maximum\":50}}").commit();
        // The holder is built directly from the band, outside any list, to reach its moreOffers
        // and readMore views.
        PromoPresenter.OffersHolder band = (PromoPresenter.OffersHolder) offers(upselling).createViewHolder(new FrameLayout(upselling));
        band.moreOffers.performClick();
        org.robolectric.android.controller.ActivityController<ExploreResultsActivity> screen =
                Robolectric.buildActivity(ExploreResultsActivity.class, shadowOf(upselling).getNextStartedActivity()).setup();
        ExploreResultsActivity results = screen.get();
        // The results load asynchronously. Only one wine remains because the stored range runs
        // from 10 to 50.
        waitFor(() -> results.adapter.getItemCount() > 0);
        assertEquals("Hillside Cabernet Sauvignon 2018", results.adapter.vintages.get(0).getName());
        assertEquals(1, results.adapter.getItemCount());
        screen.pause().stop().destroy(); // back: it leaves the search events of later tests alone

        band.readMore.performClick(); // the market's curator's note
        // Idling the main looper lets the dialog fragment transaction commit, so the note can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment note = (DialogFragment) upselling.getSupportFragmentManager().findFragmentByTag("ReadMoreDialogFragment");
        // The note text is matched as a pattern: a fixed opening, two newlines, then the byline.
        assertTrue(((TextView) note.getDialog().findViewById(android.R.id.message)).getText().toString().matches("Each week we pick .*\n\nBy Dan"));
    }
}
