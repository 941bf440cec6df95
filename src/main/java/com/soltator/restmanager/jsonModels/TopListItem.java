package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

/** One place of a top list. */
public class TopListItem {
    public int rank;
    public VintageBackend vintage;

    public VintageBackend getVintage() {
        return vintage;
    }
}
