package com.soltator.restmanager.jsonModels;

/** A wine of a mixed case and how many bottles of it the case holds. */
public class MixedContent {
    public MixedCaseItem item;
    public int quantity;
}
