package com.soltator.databasemanager.vivinomodels;

/** How a wine preference came about: declared by the user or learned from ratings. */
public enum TypeOf {
    DECLARED, LEARNED
}
