package com.soltator.jsonModels.address;

import java.util.ArrayList;
import java.util.HashMap;

/** The choices of an address field, each a map of one code to its name. */
public class FieldListEntry {
    public ArrayList<HashMap<String, String>> entries;
}
