// Stand-in for an unidentified library class (obfuscated name, not found on Maven): holds the default
// instance registered by CommonHelpers.createDefaultInstance.
package b.a.a.f.a.g.b;

public class b_2 {
    public final Object defaultInstance;

    public b_2(Object defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    public static b_2 r(Object defaultInstance) {
        return new b_2(defaultInstance);
    }
}
