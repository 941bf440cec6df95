package com.soltator.jsonModels;

/** The status of a purchase order. */
public enum Status {
    New, Awaiting_Payment_Auth, Confirmed, Cancelled, Unknown
}
