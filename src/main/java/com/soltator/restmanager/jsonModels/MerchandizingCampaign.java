package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;
import java.util.Map;

/** A campaign the market shows: an image, a mixed case, cards or the results of an explore query. */
public class MerchandizingCampaign {
    public Type type;
    /** The title of the campaign's band. */
    public String title;
    public Image image;
    public String cardBackgroundImage;
    public String cardForegroundImage;
    public String exploreQuery;
    /** The query of the campaign's mixed case (getUserMixedCases arguments by name). */
    public Map<String, String> caseParameters;
    public transient MixedCase loadedMixedCase;
    public transient List<Vintage> loadedQuadalio;

    public enum Type {
        IMAGE, MIXED_CASE, CARD, EXPLORE, CARD_WITH_TEXT
    }

    public static class Image {
        public String mobile;
    }

    public Type getType() {
        return type;
    }
}
