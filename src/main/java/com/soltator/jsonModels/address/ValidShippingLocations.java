package com.soltator.jsonModels.address;

/** Where a merchant ships to: the countries it ships to, each a map of its code to its name. */
public class ValidShippingLocations {
    public FieldListEntry country;
}
