package app.quadalio.helpers;

/** The screen a flow (add to cart, a wine's page, an adventure) was started from. */
public enum AdventureSession {
    SINGLE_CART("Single cart"),
    DEEP_LINK("Deep link"),
    WINE_EXPLORER("Wine explorer"),
    CART_UPSELLING("Cart upselling"),
    PROFILE("Profile"),
    SIMILAR_WINES_ENGAGEMENT_CARD("Similar wines engagement card"),
    WINE_ADVENTURE("Wine adventure");

    public final String screenName;
    /** The source reported with a cart the flow adds to. */
    public final String source;

    AdventureSession(String screenName) {
        this.screenName = screenName;
        this.source = screenName;
    }
}
