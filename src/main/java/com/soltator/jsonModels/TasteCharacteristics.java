package com.soltator.jsonModels;

import java.io.Serializable;

public class TasteCharacteristics {

    /** The structure (taste characteristics) a user gives a wine. */
    public static class Structure implements Serializable {
        public Float acidity;
        public Float fizziness;
        public Float intensity;
        public Float sweetness;
        public Float tannin;
    }
}
