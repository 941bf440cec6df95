/*
 * Holds one VINTAGE row and reaches its related rows through the inherited one() and grapes()
 * helpers. The wine is looked up by wine_id, the statistics and price availability by this
 * vintage's own id, and the image by the String image_id. That id type matches the String key of
 * WineImageDao. The grape list comes through the GrapeToVintage link table and is kept until
 * resetGrapeList() clears it.
 */
package com.soltator.databasemanager.vivinomodels;

import java.util.List;

/** A row of the table VINTAGE. */
public class Vintage extends DaoEntity {

    public Long id;
    public Long wine_id;
    public String name;
    public String year;
    public String image_id;
    public String winemaker;

    public Wine getLocal_wine() {
        return one(Wine.class, wine_id);
    }

    /**
     * Uses the vintage id itself as the key, so a VintageStatistics row has to share this id.
     */
    public VintageStatistics getLocal_statistics() {
        return one(VintageStatistics.class, id);
    }

    public PriceAvailability getPriceAvailability() {
        return one(PriceAvailability.class, id);
    }

    public WineImage getWineImage() {
        return one(WineImage.class, image_id);
    }

    /**
     * transient keeps the cached list out of the entity's serialized state.
     */
    private transient List<Grape> grapeList;

    /**
     * The first call passes the link class, the link's grape and vintage columns and this id to
     * grapes(). Later calls return the stored list even after id or the links change. If grapes()
     * returns null, the next call queries again.
     */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            grapeList = grapes(GrapeToVintage.class, GrapeToVintageDao.Properties.GrapeId, GrapeToVintageDao.Properties.VintageId, id);
        }
        return grapeList;
    }

    /**
     * Call this after the GrapeToVintage links change, so the next getGrapeList() reloads.
     */
    public void resetGrapeList() {
        grapeList = null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWine_id() {
        return wine_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getWinemaker() {
        return winemaker;
    }
}
