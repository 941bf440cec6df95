package com.soltator.databasemanager.vivinomodels;

/** How a wine preference came about: DECLARED when the user stated it. */
public enum TypeOf {
    DECLARED
}
