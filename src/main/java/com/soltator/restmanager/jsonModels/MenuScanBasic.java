package com.soltator.restmanager.jsonModels;

/** A scanned wine list, by its id (-1: recognised on the device, not on the server). */
public class MenuScanBasic {
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
