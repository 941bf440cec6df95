// Stand-in for a Firebase Performance internal class (Firebase is not on Maven Central): what
// CommonHelpers.putAndLoad loads; this stand-in has nothing recorded, so it loads nothing.
package b.i.c.b0.l;

public class e {
    public Object b() {
        return null;
    }
}
