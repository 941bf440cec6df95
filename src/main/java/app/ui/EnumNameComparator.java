/*
 * Orders FeatureKey values alphabetically by their toString text through one shared instance; any
 * other argument type fails the cast.
 */
package app.ui;

import java.util.Comparator;

import app.quadalio.util.FeatureKey;

public final class EnumNameComparator implements Comparator {
    public static final EnumNameComparator INSTANCE = new EnumNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        FeatureKey it = (FeatureKey) first;
        FeatureKey it2 = (FeatureKey) second;

        return it.toString().compareTo(it2.toString());
    }
}
