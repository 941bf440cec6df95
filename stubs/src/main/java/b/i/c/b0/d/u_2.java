// Stand-in for a Firebase Performance internal class (Firebase is not on Maven Central): the values
// CommonHelpers.putAndLoad puts.
package b.i.c.b0.d;

import java.util.HashMap;
import java.util.Map;

public class u_2 {
    public final Map<String, Long> values = new HashMap<>();

    public void d(String key, Long value) {
        values.put(key, value);
    }
}
