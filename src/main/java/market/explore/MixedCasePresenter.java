package market.explore;

/** The state of a mixed case banner: whether it was tracked as shown and whether its bottles animate. */
public class MixedCasePresenter {
    public boolean bannerTracked;
    public boolean shouldAnimate;
    public boolean animated;

    /** The case to offer: the first one the server lists, or null without any. */
    public static com.soltator.restmanager.jsonModels.MixedCase selectMixedCase(com.soltator.restmanager.jsonModels.MixedCases cases) {
        return cases == null || cases.mixed_cases == null || cases.mixed_cases.isEmpty() ? null : cases.mixed_cases.get(0);
    }
}
