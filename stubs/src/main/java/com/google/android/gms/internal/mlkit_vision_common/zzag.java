// Stand-in for an ML Kit internal builder (ML Kit is not on Maven Central): only what CommonHelpers calls.
package com.google.android.gms.internal.mlkit_vision_common;

public class zzag {
    public int type;

    public void zza(int type) {
        this.type = type;
    }

    public zzak zzb() {
        return new zzak(type);
    }
}
