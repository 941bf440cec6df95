package com.soltator.jsonModels.address;

/** An address field of a country's format; mask shows its format ("#####"). */
public class Field implements java.io.Serializable {
    public String key;
    public String mask;
}
