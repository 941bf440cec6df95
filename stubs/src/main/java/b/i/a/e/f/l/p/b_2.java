package b.i.a.e.f.l.p;

import android.content.Intent;
import android.os.Parcelable;

/** Stand-in for Play services' SafeParcelableSerializer, under the name the code uses: reads a result from an intent. */
public class b_2 {
    public static <T extends Parcelable> T m(Intent intent, String key, Parcelable.Creator<T> creator) {
        return intent.getParcelableExtra(key);
    }
}
