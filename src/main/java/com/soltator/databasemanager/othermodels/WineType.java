/*
 * Gson matches each JSON value to a constant through its SerializedName, and number() returns the
 * same value as an int, so ROSE is read from "4" and gives 4.
 */
package com.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

/** A wine's type, sent by the server as its number. */
public enum WineType {
    @SerializedName("0") UNKNOWN(0),
    @SerializedName("1") RED(1),
    @SerializedName("2") WHITE(2),
    @SerializedName("3") SPARKLING(3),
    @SerializedName("4") ROSE(4),
    @SerializedName("5") DESSERT(5),
    @SerializedName("6") FORTIFIED(6);

    private final int number;

    WineType(int number) {
        this.number = number;
    }

    public int number() {
        return number;
    }
}
