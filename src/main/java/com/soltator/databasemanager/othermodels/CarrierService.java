package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.math.BigDecimal;

/** A shipping option of a carrier: its id, name, what it takes and its price. */
public class CarrierService implements Serializable {
    public String carrierServiceSystemId;
    public String name;
    public String description;
    public BigDecimal price;
}
