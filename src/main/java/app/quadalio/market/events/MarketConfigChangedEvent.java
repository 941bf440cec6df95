package app.quadalio.market.events;

/** The market's toggles changed: the first tab may be another one now. */
public class MarketConfigChangedEvent {
}
