package app.quadalio.util;

/** The remote feature toggles, each with the value it has until the server or a tweak sets one. */
public enum FeatureKey {
    match_for_you(1),
    upselling_warning(1),
    mixed_case_explore(1),
    takeover(0),
    profile_onboarding(1),
    quantity_picker_bottle_count(6),
    shop_onboarding(1),
    label_editing(1);

    public final long defaultValue;

    FeatureKey(long defaultValue) {
        this.defaultValue = defaultValue;
    }
}
