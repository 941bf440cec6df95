package app.quadalio.scan;

/** What a scan is of: one label. */
public enum ScanMode {
    SINGLE
}
