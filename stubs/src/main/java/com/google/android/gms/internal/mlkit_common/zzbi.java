// Stand-in for an ML Kit internal value (ML Kit is not on Maven Central): what zzbe builds.
package com.google.android.gms.internal.mlkit_common;

public class zzbi {
    public final int type;

    public zzbi(int type) {
        this.type = type;
    }
}
