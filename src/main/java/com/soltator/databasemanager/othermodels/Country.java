package com.soltator.databasemanager.othermodels;

/** Shipping countries with rules of their own. */
public enum Country {
    US("us");

    public final String countryCode;

    Country(String countryCode) {
        this.countryCode = countryCode;
    }
}
