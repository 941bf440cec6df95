package app.quadalio.events.ui;

/** The app rating prompt arrived (NetPromoterRequestEvent.prompt). */
public class RatingPromptLoadedEvent {
}
