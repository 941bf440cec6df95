// Stand-in for an unidentified library class (obfuscated name, not found on Maven): the message whose
// default instance CommonHelpers.createDefaultInstance registers.
package b.a.a.a.b.m;

public class b_2 {
}
