package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * An address field of a country's format: its key, label, whether it is required, its format mask
 * ("#####": one character each), the address part it holds (mapping, an AddressMappingField name)
 * and, for a field picked from a list, its choices (each a map of one code to its name).
 */
public class Field implements Serializable {
    public String key;
    public String label;
    public boolean required;
    public String mask;
    public String mapping;
    public List<HashMap<String, String>> options;
}
