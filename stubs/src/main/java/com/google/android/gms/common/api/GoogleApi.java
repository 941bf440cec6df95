package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for a Google Play services client: its context and options. */
public class GoogleApi {
    private final Context context;
    private final Object options;

    public GoogleApi(Context context, Object options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Object getApiOptions() {
        return options;
    }
}
