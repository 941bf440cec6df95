package com.soltator.databasemanager.othermodels;

/** Who may see a user's activity; none means a private profile. */
public enum UserVisibility {
    all, authorized, none
}
