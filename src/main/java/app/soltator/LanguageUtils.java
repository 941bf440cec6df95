package app.soltator;

import java.util.Locale;

/** Names of languages. */
public class LanguageUtils {

    /** The language's name in that language, capitalised: "da" gives "Dansk". */
    public static CharSequence getLanguageName(String language) {
        Locale locale = new Locale(language);
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? language : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
