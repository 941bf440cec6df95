/*
 * Holds one GRAPE_TO_CORRECTIONS row: its own id plus the grape id and corrections id it links.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table GRAPE_TO_CORRECTIONS. */
public class GrapeToCorrections extends DaoEntity {

    public Long id;
    public Long grapeId;
    public Long correctionsId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
