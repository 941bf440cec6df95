package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.HashMap;

/** One address of the prefill (field key to value), whether it was validated, and the card it was paid with. */
public class PrefillBase implements Serializable {
    public HashMap<String, String> address;
    public boolean validated;
    public Customer customer;
}
