package com.soltator.models;

import java.io.Serializable;

/** A range of two floats, such as the bounds of a taste slider. */
public class PairF implements Serializable {

    public final float first;
    public final float second;

    public PairF(float first, float second) {
        this.first = first;
        this.second = second;
    }

    public static PairF create(float first, float second) {
        return new PairF(first, second);
    }
}
