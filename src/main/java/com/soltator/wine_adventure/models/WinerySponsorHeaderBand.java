package com.soltator.wine_adventure.models;

import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.WineryBackend;

/** The winery that presents a chapter. */
public class WinerySponsorHeaderBand extends ChapterContentItemBase {
    public WineryBackend winery;
}
