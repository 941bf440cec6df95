package b.o.a;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

/**
 * Stand-in for the input-mask library's text listener (MaskedTextChangedListener, not served by
 * Maven Central), under the name the code uses. It formats the field by its mask: "0" takes a
 * digit, other characters are written as they stand; the listener gets whether the mask is
 * filled, the digits and the formatted text.
 */
public class a_2 implements TextWatcher {

    /** Told the field's text after each change. */
    public interface a_3 {
        void a(boolean maskFilled, String extractedValue, String formattedValue);
    }

    private final EditText field;
    private final String mask;
    private final a_3 listener;
    private boolean formatting;

    a_2(EditText field, String format, a_3 listener) {
        this.field = field;
        this.mask = format.replace("[", "").replace("]", "");
        this.listener = listener;
    }

    /** Installs the listener on the field (primary format, other formats, affinity, value listener). */
    public static a_2 c(EditText field, String format, List<String> affineFormats, b.o.a.b.a_2 strategy, a_3 listener) {
        a_2 watcher = new a_2(field, format, listener);
        field.addTextChangedListener(watcher);
        return watcher;
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) {
            return;
        }
        String digits = text.toString().replaceAll("\\D", "");
        StringBuilder formatted = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            formatted.append(mask.charAt(i) == '0' ? digits.charAt(next++) : mask.charAt(i));
        }
        formatting = true;
        if (!formatted.toString().equals(text.toString())) {
            text.replace(0, text.length(), formatted);
        }
        formatting = false;
        listener.a(formatted.length() == mask.length(), digits, formatted.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
