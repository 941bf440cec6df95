/*
 * Holds one GRAPE_TO_VINTAGE row: its own id plus the grape id and vintage id it links, all boxed
 * Longs that may be null.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table GRAPE_TO_VINTAGE. */
public class GrapeToVintage extends DaoEntity {

    public Long id;
    public Long grapeId;
    public Long vintageId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }
}
