/*
 * Turns substrings of the view's current text into clickable links, one listener per call, and can
 * strip them all again. Each call rebuilds a SpannableString from getText(), which carries over
 * spans already set, so successive calls add up. Setting new text afterwards drops them.
 * CustomTypefaceSpan applies a typeface to a range and is also used by other helpers.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** A text with parts that listeners make clickable. */
public class SpannableTextView extends AppCompatTextView {

    /** Makes its part of the text (found by getClickableText) clickable. */
    public interface OnTextClickedListener {
        String getClickableText();

        void onTextClicked(View view);
    }

    /** Draws its text in the typeface given. */
    public static class CustomTypefaceSpan extends MetricAffectingSpan {
        public final Typeface typeface;

        public CustomTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMultiOnTextClickedListener(OnTextClickedListener listener) {
        SpannableString text = new SpannableString(getText());
        // Only the first occurrence is linked; if the text is absent, nothing changes and no
        // movement method is set.
        int start = text.toString().indexOf(listener.getClickableText());
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    listener.onTextClicked(view);
                }
            }, start, start + listener.getClickableText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(text);
            // LinkMovementMethod routes taps to ClickableSpan.onClick; without it the spans show
            // but never fire.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Drops every clickable part. */
    public void resetMultiOnTextClickedListener() {
        // Converting to a plain String discards every span, including typeface spans, but keeps
        // the characters.
        setText(getText().toString());
    }
}
