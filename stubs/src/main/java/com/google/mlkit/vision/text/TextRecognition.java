package com.google.mlkit.vision.text;

/** Stand-in for ML Kit's text recognition entry point (ML Kit is not served here). */
public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return new TextRecognizer();
    }
}
