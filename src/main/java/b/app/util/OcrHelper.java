/*
 * Builds an ML Kit input image from the picture's uri through the application context and runs the
 * on-device text recognizer on it. The recognized text or the error goes to the caller's callback,
 * and the recognizer is closed once its task completes, whether it succeeded or failed.
 */
package b.app.util;

import android.net.Uri;

import app.activity.helpers.TextRecognizer;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.soltator.CoreApplication;

import java.io.IOException;

/** Reads the text of a picture on the device; the callback hears it on the main thread. */
public class OcrHelper {

    public static void recognizeText(Uri uri, TextRecognizer.Callback callback) {
        try {
            InputImage image = InputImage.fromFilePath(CoreApplication.instance, uri);
            com.google.mlkit.vision.text.TextRecognizer recognizer = TextRecognition.getClient();
            // The task runs asynchronously, so recognizeText returns before the callback hears
            // anything.
            recognizer.process(image)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, text -> callback.onTextRecognized(text.getText()))
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, callback::onFailure)
                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> recognizer.close());
        } catch (IOException e) {
            // Reading the picture failed before any recognizer was made, so the error is reported
            // at once on the calling thread rather than on the main thread.
            callback.onFailure(e);
        }
    }
}
