package app.quadalio.events.cart;

import com.soltator.jsonModels.SignalType;

/** Posted when the user gave a signal on a card: the card's uuid and the signal's type. */
public class CartEvent {
    public final String uuid;
    public final SignalType.Name typeName;

    public CartEvent(String uuid, SignalType.Name typeName) {
        this.uuid = uuid;
        this.typeName = typeName;
    }
}
