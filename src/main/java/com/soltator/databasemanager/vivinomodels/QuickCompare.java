/*
 * Holds one QUICK_COMPARE row as public fields with accessors; getLabelScan follows label_scan_id
 * through the inherited one helper, while user_vintage_id is only stored and read back.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table QUICK_COMPARE. */
public class QuickCompare extends DaoEntity {

    public Long id;
    public Long user_vintage_id;
    public Long label_scan_id;

    public QuickCompare() {
    }

    /**
     * Sets only id; both reference columns stay null until assigned.
     */
    public QuickCompare(Long id) {
        this.id = id;
    }

    public LabelScan getLabelScan() {
        return one(LabelScan.class, label_scan_id);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }
}
