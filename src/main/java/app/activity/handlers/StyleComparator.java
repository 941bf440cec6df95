package app.activity.handlers;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.Comparator;

/** Orders winestyles by the number of wines the facet gives them, most first. */
public class StyleComparator implements Comparator<WineStyle> {
    public final Facet facet;

    public StyleComparator(Facet facet) {
        this.facet = facet;
    }

    @Override
    public int compare(WineStyle a, WineStyle b) {
        return Integer.compare(count(b), count(a));
    }

    private int count(WineStyle item) {
        Integer count = facet.countFor(String.valueOf(item.getId()));
        return count == null ? 0 : count;
    }
}
