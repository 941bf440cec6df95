package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import net.sourceforge.tess4j.Tesseract;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit's on-device text recognizer (ML Kit is not served here): it hands the
 * picture to Tesseract (Debian's tesseract-ocr, through tess4j) on a background thread. Its
 * language data is read from TESSDATA_PREFIX, else from Debian's folder.
 */
public class TextRecognizer {
    private static final Executor THREAD = Executors.newSingleThreadExecutor();

    public Task<Text> process(InputImage image) {
        return Tasks.call(THREAD, () -> new Text(tesseract().doOCR(image.file)));
    }

    /** Releases the recognizer; this one holds nothing between calls. */
    public void close() {
    }

    /** Tesseract with its language data (also used by the replacement server's menu scans). */
    public static Tesseract tesseract() {
        Tesseract tesseract = new Tesseract();
        String data = System.getenv("TESSDATA_PREFIX");
        tesseract.setDatapath(data != null ? data : "/usr/share/tesseract-ocr/5/tessdata");
        return tesseract;
    }
}
