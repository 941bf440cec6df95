package com.soltator.jsonModels;

import java.io.Serializable;

public class TasteCharacteristics {

    /** The structure (taste characteristics) a user gives a wine. */
    public static class Structure implements Serializable {
    }
}
