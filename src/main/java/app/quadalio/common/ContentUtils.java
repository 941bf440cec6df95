package app.quadalio.common;

import android.widget.TextView;

import androidx.core.util.Pair;

import app.common.TextFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of a chapter's content: its markdown text and the sizes its picture links carry. */
public class ContentUtils {

    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)\\.([^/]*)$");

    /** The width and height a picture's file name gives ("…/800x600.jpg"), or null. */
    public static Pair<Integer, Integer> getImageSize(String url) {
        Matcher matcher = url == null ? null : SIZE.matcher(url);
        return matcher != null && matcher.find() ? new Pair<>(Integer.valueOf(matcher.group(1)), Integer.valueOf(matcher.group(2))) : null;
    }

    public static void setText(TextView textView, String markdown) {
        TextFormatter.setText(textView, markdown);
    }
}
