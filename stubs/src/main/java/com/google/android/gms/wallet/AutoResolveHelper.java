package com.google.android.gms.wallet;

/** Stand-in for Google Pay's result helper: the result code of a failed request. */
public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
}
