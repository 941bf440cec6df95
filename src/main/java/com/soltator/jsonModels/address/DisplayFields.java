package com.soltator.jsonModels.address;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

/** The fields of a country's shipping form and of its billing form; iterating gives the shipping ones. */
public class DisplayFields implements Serializable, Iterable<Field> {
    public Billing shipping;
    public Billing billing;

    @Override
    public Iterator<Field> iterator() {
        return shipping != null && shipping.fields != null ? shipping.fields.iterator() : Collections.<Field>emptyIterator();
    }
}
