/*
 * Loads the autocomplete service's logo into the address finder's logo view at the given height
 * and reports the outcome to the given Picasso callback.
 */
package app.checkout.listeners;

import com.soltator.checkout.activities.AddressFinderActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ServiceLogoLoadRunnable implements Runnable {
    public final AddressFinderActivity activity;
    public final int value;
    public final Callback target;

    public ServiceLogoLoadRunnable(AddressFinderActivity activity, int value, Callback target) {
        this.activity = activity;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        final AddressFinderActivity activity1 = activity;
        final int value1 = value;
        final Callback target1 = target;

        RequestCreator request = Picasso.get().load(activity1.autocompleteService.service_logo);
        // A width of 0 tells Picasso to derive the width from the aspect ratio, so only the height
        // is fixed.
        request.resize(0, value1);
        request.into(activity1.serviceLogoView, target1);
    }
}
