/*
 * Holds one WINE_CRITIC row: a Long id, an image id and a name. name has no accessor.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINE_CRITIC. */
public class WineCritic extends DaoEntity {

    public Long id;
    public String image_id;
    public String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
}
