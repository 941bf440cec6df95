package app.quadalio.checkout.shipping;

/** The shipping options of a cart as the order summary shows them. */
public final class ShippingOptionView {

    /** The screen that shows the shipping options, which the rows reach back to. */
    public interface ShippingOptionsCallbacks extends app.checkout.shipping.ShippingOptionsAdapter.ShippingOptionsCallbacks {
    }
}
