package b.o.a.b;

/** Stand-in for the input-mask library's AffinityCalculationStrategy, under the name the code uses. */
public enum a_2 {
    WHOLE_STRING, PREFIX
}
