/*
 * Extends Wine with the winery, style and region the server embeds, while its grapes come only as
 * ids rather than objects.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.List;

/** A wine with its winery, style and region. */
public class WineBackend extends Wine {
    public WineryBackend winery;
    public WineStyle style;
    public Region region;
    public List<Long> grape_ids;
}
