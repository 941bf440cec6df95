package app.quadalio.util;

/** The pictures taken here are files: a label scan's picture is this URL plus its image id, the file's path. */
public class ImageUrls {

    public static String getBaseUrl() {
        return "file://";
    }
}
