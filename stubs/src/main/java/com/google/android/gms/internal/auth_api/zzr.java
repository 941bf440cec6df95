package com.google.android.gms.internal.auth_api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Stand-in for the credentials API's intent maker. zzc gives the hint picker's pending intent; no
 * picker is installed here, so it opens nothing and no hint comes back.
 */
public class zzr {
    public static PendingIntent zzc(Context context, Auth.AuthCredentialsOptions options, HintRequest request, String logSessionId) {
        Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER").setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
