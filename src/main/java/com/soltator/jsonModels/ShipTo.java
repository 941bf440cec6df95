package com.soltator.jsonModels;

import java.io.Serializable;

/** What a country's shipping address must name besides the country. */
public class ShipTo implements Serializable {
    public boolean state_required;
    public boolean zip_required;
}
