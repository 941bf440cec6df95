/*
 * A chapter item holding a ranked vintage list, an offer flag and a completion flag.
 */
package com.soltator.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

/** A ranked list of wines. */
public class TopListBand extends ChapterContentItemBase {
    public List<VintageBackend> vintageBackendList;
    public boolean isOffer;
    public boolean callComplete;
}
