package com.soltator.restmanager.jsonModels;

/** The prices of vintages in the user's market. */
public class PriceAvailabilityResponse {
}
