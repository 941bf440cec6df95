package app.quadalio.events.ui;

/** The net promoter prompt arrived (NetPromoterRequestEvent.prompt). */
public class NetPromoterPromptLoadedEvent {
}
