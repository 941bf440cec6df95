package com.soltator.jsonModels;

/** How a grape filters wines. */
public enum GrapeFilter {
    VARIETAL, BLEND
}
