package app.quadalio.checkout.payment;

import com.soltator.CoreApplication;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.Source;

import app.quadalio.checkout.state.CheckoutFormState;

/** Stripe's answer to the card: its payment source makes the order to review; a refused card is an error. */
public class SourceCallback implements ApiResultCallback<Source> {
    public final CheckoutFormState formState;
    public final PaymentOptionState.ReviewListener listener;

    public SourceCallback(CheckoutFormState formState, PaymentOptionState.ReviewListener listener) {
        this.formState = formState;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Source source) {
        listener.onReviewOrder(PaymentOptionState.buildOrder(formState, CardFactory.DEFAULT_TAG, source.getId()));
    }

    @Override
    public void onError(Exception e) {
        // The user is told why, in Stripe's words, as the wine club's setup does.
        CoreApplication.dismissDialogs();
        CoreApplication.showMessage(e.getMessage());
        listener.onError();
    }
}
