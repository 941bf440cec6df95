// Stand-in for an ML Kit internal value (ML Kit is not on Maven Central): what zzcy builds.
package com.google.android.gms.internal.mlkit_vision_text;

public class zzdc {
    public final int type;

    public zzdc(int type) {
        this.type = type;
    }
}
