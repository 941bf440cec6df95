package com.soltator.databasemanager.othermodels;

/** The state of a follow request. */
public enum RequestStatusType {
    pending
}
