package app.quadalio.market;

/** How the market is shown: 0, the default storefront. */
public class MarketConfig {
    public static int mode;
}
