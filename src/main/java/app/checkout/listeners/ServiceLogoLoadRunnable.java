package app.checkout.listeners;

import com.soltator.checkout.activities.AddressFinderActivity;

import b.q.a.e;
import b.q.a.v_2;
import b.q.a.z;

/**
 * Loads the logo from autocompleteService.service_logo into serviceLogoView. value and target go
 * to the request unchanged.
 */
public final class ServiceLogoLoadRunnable implements Runnable {
    public final AddressFinderActivity activity;
    public final int value;
    public final e target;

    public ServiceLogoLoadRunnable(AddressFinderActivity activity, int value, e target) {
        this.activity = activity;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        final AddressFinderActivity activity1 = activity;
        final int value1 = value;
        final e target1 = target;

        z request = v_2.d().h(activity1.autocompleteService.service_logo);
        request.b_4.b(0, value1);
        request.j(activity1.serviceLogoView, target1);
    }
}
