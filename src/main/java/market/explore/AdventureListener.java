package market.explore;

/** Told when a wine of an adventure's card has been added (to the cart). */
public interface AdventureListener {
    void onAdded();
}
