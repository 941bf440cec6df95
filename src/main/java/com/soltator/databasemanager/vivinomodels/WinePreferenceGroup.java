package com.soltator.databasemanager.vivinomodels;

/** Whether the user likes or avoids what a wine preference is about. */
public enum WinePreferenceGroup {
    UNINTERESTED, INTERESTED
}
