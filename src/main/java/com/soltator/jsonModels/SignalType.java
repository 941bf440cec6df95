package com.soltator.jsonModels;

/** A kind of taste signal the server takes, and whether it is active. */
public class SignalType {
    public Name name;
    public boolean active;

    public enum Name {
        // The screens pick icons and the signal worker its group by position: keep the order.
        MFY_WINE_POS, UWP_WINE_TYPE, UWP_WINE_TYPES, UWP_GRAPE_TYPE_POS, UWP_GRAPE_TYPE_NEG,
        UWP_REGIONAL_STYLE_POS, UWP_REGIONAL_STYLE_NEG, UWP_WINE_REGION_POS, UWP_WINE_REGION_NEG, UWP_WINE_POS,
        UWP_WINE_NEG, UWP_WINE_PRICE, UWP_GRAPE_LOOKUP, UWP_STYLE_LOOKUP
    }
}
