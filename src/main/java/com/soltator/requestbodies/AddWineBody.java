/*
 * Request body for adding a vintage to the user's wines; Gson uses the snake_case field names as
 * the JSON keys.
 */
package com.soltator.requestbodies;

import com.soltator.databasemanager.vivinomodels.Place;

/** Adds a vintage to a user's wines. */
public class AddWineBody {
    public Place place;
    /**
     * A boxed Long, so the body can omit the label scan.
     */
    public Long label_scan_id;
    public Price price;
    public String personal_note;

    public AddWineBody(Place place, Long labelScanId, Price price, String personalNote) {
        this.place = place;
        this.label_scan_id = labelScanId;
        this.price = price;
        this.personal_note = personalNote;
    }
}
