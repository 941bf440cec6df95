package com.soltator.activities;

import app.account.flow.Waits;

import java.util.function.BooleanSupplier;

/** Lets background threads and HTTP answers finish: idles the main looper until the condition holds. */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        Waits.waitFor(condition);
    }
}
