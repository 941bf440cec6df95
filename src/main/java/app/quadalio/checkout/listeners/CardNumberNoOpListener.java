package app.quadalio.checkout.listeners;

/** The card number's mask listener: the field's own watcher handles the text. */
public final class CardNumberNoOpListener implements b.o.a.a_2.a_3 {
    public static final CardNumberNoOpListener INSTANCE = new CardNumberNoOpListener();

    @Override
    public void a(boolean maskFilled, String extractedValue, String formattedValue) {
    }
}
