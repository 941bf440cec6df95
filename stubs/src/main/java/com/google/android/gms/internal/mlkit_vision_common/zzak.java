// Stand-in for an ML Kit internal value (ML Kit is not on Maven Central): what zzag builds.
package com.google.android.gms.internal.mlkit_vision_common;

public class zzak {
    public final int type;

    public zzak(int type) {
        this.type = type;
    }
}
