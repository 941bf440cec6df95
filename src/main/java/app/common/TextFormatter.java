/*
 * Converts markdown to HTML with commonmark, turns that into styled text, strips trailing
 * whitespace and makes the text's links tappable in the view.
 */
package app.common;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/** Shows markdown text, with its emphasis and links, in a TextView. */
public class TextFormatter {

    /**
     * Built once and shared by every call.
     */
    private static final Parser PARSER = Parser.builder().build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().build();

    public static void setText(TextView textView, String markdown) {
        String html = RENDERER.render(PARSER.parse(markdown)).trim();
        textView.setText(trim(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static CharSequence trim(CharSequence text) {
        int end = text.length();
        // Walks back from the end; an all-whitespace text becomes empty.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
