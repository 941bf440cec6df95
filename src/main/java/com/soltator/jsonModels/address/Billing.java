package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.List;

/** One address form of a country: its fields, and whether an entered address must be confirmed first. */
public class Billing implements Serializable {
    public boolean must_validate;
    public List<Field> fields;
}
