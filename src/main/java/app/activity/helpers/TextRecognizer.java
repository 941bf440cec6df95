package app.activity.helpers;

/** Reading the text of a picture. */
public class TextRecognizer {

    /** Told the text read, or why none could be. */
    public interface Callback {
        void onTextRecognized(String text);

        void onFailure(Exception e);
    }
}
