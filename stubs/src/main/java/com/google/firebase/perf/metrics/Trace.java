package com.google.firebase.perf.metrics;

import android.util.Log;

/** Stand-in for a Firebase Performance trace: logs how long it ran. */
public class Trace {
    private final String name;
    private long started;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        started = System.currentTimeMillis();
    }

    public void stop() {
        Log.i("Performance", name + ": " + (System.currentTimeMillis() - started) + " ms");
    }
}
