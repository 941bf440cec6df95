package app.quadalio.logging;

/** Logging switches: DEBUG turns on the checks meant for development builds. */
public class LLog {
    public static boolean DEBUG = false;
}
