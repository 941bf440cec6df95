package com.soltator.restmanager.jsonModels;

import java.io.Serializable;

/** One wine of a mixed case and how many bottles of it. */
public class MixedContent implements Serializable {
    public int quantity;
    public MixedCaseItem item;
}
