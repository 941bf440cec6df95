package com.soltator.databasemanager.othermodels;

import android.content.Context;

import java.util.Locale;

/** A postal address. */
public class Address implements java.io.Serializable {

    private static final String[] US_STATES = {
            "Alabama", "AL", "Alaska", "AK", "Arizona", "AZ", "Arkansas", "AR", "California", "CA", "Colorado", "CO",
            "Connecticut", "CT", "Delaware", "DE", "District of Columbia", "DC", "Florida", "FL", "Georgia", "GA",
            "Hawaii", "HI", "Idaho", "ID", "Illinois", "IL", "Indiana", "IN", "Iowa", "IA", "Kansas", "KS",
            "Kentucky", "KY", "Louisiana", "LA", "Maine", "ME", "Maryland", "MD", "Massachusetts", "MA",
            "Michigan", "MI", "Minnesota", "MN", "Mississippi", "MS", "Missouri", "MO", "Montana", "MT",
            "Nebraska", "NE", "Nevada", "NV", "New Hampshire", "NH", "New Jersey", "NJ", "New Mexico", "NM",
            "New York", "NY", "North Carolina", "NC", "North Dakota", "ND", "Ohio", "OH", "Oklahoma", "OK",
            "Oregon", "OR", "Pennsylvania", "PA", "Rhode Island", "RI", "South Carolina", "SC", "South Dakota", "SD",
            "Tennessee", "TN", "Texas", "TX", "Utah", "UT", "Vermont", "VT", "Virginia", "VA", "Washington", "WA",
            "West Virginia", "WV", "Wisconsin", "WI", "Wyoming", "WY"};

    public String country;
    public String state;
    public String zip;

    /** The lower-case code of a US state given by name or code, or null for one it does not know. */
    public static String getStateCode(String state, Context context) {
        for (int i = 0; state != null && i < US_STATES.length; i += 2) {
            if (US_STATES[i].equalsIgnoreCase(state) || US_STATES[i + 1].equalsIgnoreCase(state)) {
                return US_STATES[i + 1].toLowerCase(Locale.US);
            }
        }
        return null;
    }
}
