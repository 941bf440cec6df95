package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** A text field with its label: the layout holds its own edit text. */
public class TextInputLayoutWithEditText extends TextInputLayout {

    public TextInputLayoutWithEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextInputEditText(getContext()));
    }

    public String getText() {
        return getEditText().getText().toString();
    }

    public void setText(CharSequence text) {
        getEditText().setText(text);
    }

    /** A tap on the field reaches the listener too. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        getEditText().setOnClickListener(listener);
    }

    public void setCompoundDrawableLeft(int drawableRes) {
        getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setCompoundDrawableRight(int drawableRes) {
        getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    /** Marks the field as optional in its label. */
    public void setOptional() {
        setHint(getContext().getString(R.string.optional_field, getHint()));
    }

    public void setSmokeColor() {
        getEditText().setTextColor(getContext().getColor(R.color.smoke));
    }
}
