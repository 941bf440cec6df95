package com.soltator.restmanager.jsonModels;

/** A scanned wine list. */
public class MenuScanFull {
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
