package com.soltator.databasemanager.vivinomodels;


public class QuickCompare extends DaoEntity {

    public Long id;
    public Long user_vintage_id;
    public Long label_scan_id;

    public QuickCompare() {
    }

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

    public Long getLabel_scan_id() {
        return label_scan_id;
    }

    public void setLabel_scan_id(Long label_scan_id) {
        this.label_scan_id = label_scan_id;
    }
}
