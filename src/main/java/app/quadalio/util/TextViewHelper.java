package app.quadalio.util;

import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import soltator.web.app.R;

/** Sets the app's fonts on texts. */
public class TextViewHelper {
    private static final TextViewHelper instance = new TextViewHelper();

    public static TextViewHelper getInstance() {
        return instance;
    }

    /** The app's font: medium when bold, else regular. */
    public void setTextStyle(TextView textView, boolean bold) {
        textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), bold ? R.font.graphik_medium : R.font.graphik_regular));
    }
}
