package app.checkout.listeners;

import com.soltator.checkout.activities.AddressFinderActivity;

/** The address search screen, as its suggestion list reaches it. */
public class AddressFinderRef {
    public final AddressFinderActivity activity;

    public AddressFinderRef(AddressFinderActivity activity) {
        this.activity = activity;
    }
}
