package com.soltator.jsonModels.address;

import java.io.Serializable;

/** The user's last shipping and billing address. */
public class Prefill implements Serializable {
    public PrefillBase shipping;
    public PrefillBase billing;
}
