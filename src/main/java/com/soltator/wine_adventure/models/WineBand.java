package com.soltator.wine_adventure.models;

import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

/** A heading over a row of wine cards. */
public class WineBand extends ChapterContentItemBase {
    public String headline;
    public List<VintageBackend> vintageBackendList;
    public boolean callComplete;
}
