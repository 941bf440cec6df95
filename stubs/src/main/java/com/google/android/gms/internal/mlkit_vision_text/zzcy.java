// Stand-in for an ML Kit internal builder (ML Kit is not on Maven Central): only what CommonHelpers calls.
package com.google.android.gms.internal.mlkit_vision_text;

public class zzcy {
    public int type;

    public void zza(int type) {
        this.type = type;
    }

    public zzdc zzb() {
        return new zzdc(type);
    }
}
