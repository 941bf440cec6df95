package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;

/** A scanned wine list with the wines found on it; scan_time (seconds) is 0 until it is read. */
public class MenuScanFull extends MenuScanBasic {
    public float scan_time;
    public ArrayList<MenuScanMatch<VintageBackend>> matches = new ArrayList<>();

    public float getScanTime() {
        return scan_time;
    }

    public ArrayList<MenuScanMatch<VintageBackend>> getMatches() {
        return matches;
    }
}
