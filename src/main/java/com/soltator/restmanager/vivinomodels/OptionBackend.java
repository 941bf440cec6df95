package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;

/** A choice offered by a merchant, such as a delivery instruction. */
public class OptionBackend implements Serializable {
    public int id;
    public String name;
}
