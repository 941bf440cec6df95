package com.soltator.jsonModels.address;

import com.soltator.jsonModels.ShipTo;

import java.io.Serializable;

/** How a country's addresses are written. */
public class AddressFormat implements Serializable {
    public ShipTo ship_to;
}
