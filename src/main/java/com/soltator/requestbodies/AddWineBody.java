package com.soltator.requestbodies;

/** Adds a vintage to a user's wines. */
public class AddWineBody {
    public Long label_scan_id;
    public Price price;
    public String personal_note;
}
