package market.explore;

/** The state of a mixed case banner: whether it was tracked as shown and whether its bottles animate. */
public class MixedCasePresenter {
    public boolean bannerTracked;
    public boolean shouldAnimate;
    public boolean animated;
}
