package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the phone's camera (there is no camera device here): a shot hands over a photo
 * file. The photo is the file set in {@link #photo} (by a test or the start command), else a
 * plain grey frame, as of a camera that sees nothing.
 */
public final class CameraStandIn {
    public static File photo;

    private CameraStandIn() {
    }

    /** Writes the shot to the file. */
    public static void takePicture(File target) throws IOException {
        if (photo != null) {
            Files.copy(photo.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(target)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
