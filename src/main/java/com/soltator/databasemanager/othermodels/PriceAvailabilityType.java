package com.soltator.databasemanager.othermodels;

/** The kind of offer a price comes from. */
public enum PriceAvailabilityType {
    vc, xdo
}
