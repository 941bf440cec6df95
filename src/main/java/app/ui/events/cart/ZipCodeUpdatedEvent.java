package app.ui.events.cart;

/** Posted when the carts took a new zip code. */
public class ZipCodeUpdatedEvent {
}
