/*
 * Holds one PLACE row keyed by local_id, the column its DAO declares first with pk, plus a name.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table PLACE. */
public class Place extends DaoEntity {

    public Long local_id;
    public String name;

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
