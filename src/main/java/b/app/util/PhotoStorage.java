package b.app.util;

import android.os.Environment;

import com.soltator.CoreApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Where the photos taken for scans are kept. */
public class PhotoStorage {

    public static String getCacheDirectoryPath() {
        File directory = new File(CoreApplication.instance.getCacheDir(), "photos");
        directory.mkdirs();
        return directory.getPath();
    }

    /** Keeps a copy of the photo among the app's pictures ("save_photo" setting). */
    public static void savePhoto(File photo) throws IOException {
        File directory = CoreApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        directory.mkdirs();
        Files.copy(photo.toPath(), new File(directory, photo.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
