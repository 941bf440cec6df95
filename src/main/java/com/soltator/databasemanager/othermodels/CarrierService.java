package com.soltator.databasemanager.othermodels;

/** A shipping option of a carrier. */
public class CarrierService {
    public String carrierServiceSystemId;
}
