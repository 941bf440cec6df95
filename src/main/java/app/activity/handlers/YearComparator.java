/*
 * Sorts years in descending order.
 */
package app.activity.handlers;

import java.util.Comparator;

/** Orders years newest first. */
public class YearComparator implements Comparator<Integer> {
    public static final YearComparator INSTANCE = new YearComparator();

    @Override
    public int compare(Integer a, Integer b) {
        // The arguments are swapped, so 2020 sorts before 2015; a null year throws on unboxing.
        return Integer.compare(b, a);
    }
}
