package b.app.camera;

/** What a picture is taken for: one label, a wine list, or labels side by side (quick compare). */
public enum ImportMode {
    LABEL, WINE_LIST, COMPARE
}
