package com.soltator.views;

import app.quadalio.filters.FilterType;

/** The filter tabs' helper: what a tab's badge counts. */
public class FilterTabLayout {
    public interface IHelper {
        int getSelectedNumberOfItems(FilterType filterType);
    }
}
