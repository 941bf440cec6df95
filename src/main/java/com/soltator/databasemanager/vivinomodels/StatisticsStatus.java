package com.soltator.databasemanager.vivinomodels;

/** Whether enough ratings back an average. */
public enum StatisticsStatus {
    BELOW_THRESHOLD
}
