package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.views.TextInputLayoutWithEditText;

/** Checkout test page: a tap on the sample field shows or clears its error. */
public final class CustomFieldClick implements View.OnClickListener {
    public static final CustomFieldClick INSTANCE = new CustomFieldClick();

    @Override
    public void onClick(View v) {
        View parent = v instanceof TextInputLayoutWithEditText ? v : (View) v.getParent().getParent();
        TextInputLayoutWithEditText field = (TextInputLayoutWithEditText) parent;
        field.getEditText().setError(field.getEditText().getError() == null ? "Sample error" : null);
    }
}
