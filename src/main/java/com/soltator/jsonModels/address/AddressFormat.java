package com.soltator.jsonModels.address;

import com.soltator.jsonModels.ShipTo;

import java.io.Serializable;
import java.util.List;

/** How a country's addresses are written: what shipping needs and the fields of the form. */
public class AddressFormat implements Serializable {
    public ShipTo ship_to;
    public List<Field> display_fields;
}
