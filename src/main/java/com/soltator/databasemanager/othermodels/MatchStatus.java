package com.soltator.databasemanager.othermodels;

/** Where a label scan stands in matching; kept in LABEL_SCAN.MATCH_STATUS by name. */
public enum MatchStatus {
    None, Offline, Matched, Failed, NotWine, Unusable, UnusableBlurry, UnusableDark
}
