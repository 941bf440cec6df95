/*
 * Holds one WINE row and resolves its winery, region and style through one() using the stored
 * foreign ids. The LightWinery lookup uses the wine's own id instead. The grape list is read once
 * through the GrapeToWine link table and cached until resetGrapeList().
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import java.util.List;

/** A row of the table WINE. */
public class Wine extends DaoEntity {

    public Long id;
    public String name;
    public Long winery_id;
    public Long region_id;
    public Long style_id;
    /**
     * Typed as WineType rather than a numeric id; WineDao declares the same type at index 5.
     */
    public WineType type_id;
    public Integer vintage_type;

    public Winery getLocal_winery() {
        return one(Winery.class, winery_id);
    }

    public Region getLocal_region() {
        return one(Region.class, region_id);
    }

    public WineStyle getWineStyle() {
        return one(WineStyle.class, style_id);
    }

    /**
     * Keyed by this wine's id, not by winery_id, so the LightWinery row has to share the wine's
     * id.
     */
    public LightWinery getLightWinery() {
        return one(LightWinery.class, id);
    }

    private transient List<Grape> grapeList;

    /**
     * Loaded lazily, the same way as Vintage.getGrapeList(), through the grape and wine columns of
     * GrapeToWine. The list is reused until resetGrapeList() sets it back to null.
     */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            grapeList = grapes(GrapeToWine.class, GrapeToWineDao.Properties.GrapeId, GrapeToWineDao.Properties.WineId, id);
        }
        return grapeList;
    }

    public void resetGrapeList() {
        grapeList = null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getWinery_id() {
        return winery_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public WineType getType_id() {
        return type_id;
    }
}
