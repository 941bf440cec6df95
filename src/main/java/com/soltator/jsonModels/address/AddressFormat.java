package com.soltator.jsonModels.address;

import com.soltator.jsonModels.ShipTo;

import java.io.Serializable;

/**
 * How a country's addresses are written: what shipping needs, the fields of the shipping and
 * billing forms, the user's last addresses (prefill) and the address search service.
 */
public class AddressFormat implements Serializable {
    public String country;
    public ShipTo ship_to;
    public DisplayFields display_fields;
    public Prefill prefill;
    public AutocompleteService autocomplete_service;

    /** The address search service of the country: its name and logo. */
    public static class AutocompleteService implements Serializable {
        public String name;
        public String service_logo;
    }
}
