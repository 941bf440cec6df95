/*
 * Sorts wine types in ascending order of their number().
 */
package app.activity.handlers;

import com.soltator.databasemanager.othermodels.WineType;

import java.util.Comparator;

/** Orders wine types by their number. */
public class WineTypeComparator implements Comparator<WineType> {
    /**
     * It is stateless, so one shared instance serves every sort.
     */
    public static final WineTypeComparator INSTANCE = new WineTypeComparator();

    @Override
    public int compare(WineType a, WineType b) {
        // Integer.compare avoids the overflow that subtracting the two numbers could cause.
        return Integer.compare(a.number(), b.number());
    }
}
