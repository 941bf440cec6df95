package com.soltator.restmanager.vivinomodels;

import java.util.List;

/** The values of one filter in a search's results, each with the number of wines it has. */
public class Facet {
    public List<String> ids;
    public List<Integer> results;

    /** The number of wines with the value, or null when the facet does not list it. */
    public Integer countFor(String id) {
        int i = ids == null ? -1 : ids.indexOf(id);
        return i < 0 || results == null || i >= results.size() ? null : results.get(i);
    }
}
