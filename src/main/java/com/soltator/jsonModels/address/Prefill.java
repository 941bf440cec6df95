package com.soltator.jsonModels.address;

/** The user's last shipping and billing address. */
public class Prefill {
}
