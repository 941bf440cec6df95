package app.activity.handlers;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.Comparator;

/** Orders regions by the number of wines the facet gives them, most first. */
public class RegionComparator implements Comparator<Region> {
    public final Facet facet;

    public RegionComparator(Facet facet) {
        this.facet = facet;
    }

    @Override
    public int compare(Region a, Region b) {
        return Integer.compare(count(b), count(a));
    }

    private int count(Region item) {
        Integer count = facet.countFor(String.valueOf(item.getId()));
        return count == null ? 0 : count;
    }
}
