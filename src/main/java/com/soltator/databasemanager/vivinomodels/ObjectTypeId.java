package com.soltator.databasemanager.vivinomodels;

/** The kind of thing a wine preference is about. */
public enum ObjectTypeId {
    STYLE, GRAPE, REGION
}
