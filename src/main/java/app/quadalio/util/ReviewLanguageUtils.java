package app.quadalio.util;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.Review;

import java.util.Collections;
import java.util.Set;

/** Which reviews can be offered in translation. */
public class ReviewLanguageUtils {

    /** The languages the user reads reviews in: the app's. */
    public static Set<String> getPreferredLanguages() {
        return Collections.singleton(MainApplication.locale.getLanguage());
    }

    /**
     * A review in another language than those, which the translation service translates (the
     * languages it named when last asked, PREF_KEY_BING_SUPPORTED_LANGUAGES).
     */
    public static boolean isTranslatable(Set<String> preferredLanguages, Review review) {
        Set<String> supported = CoreApplication.app.getPreferences().getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", Collections.emptySet());
        return review.getLanguage() != null && !preferredLanguages.contains(review.getLanguage())
                && supported.contains(review.getLanguage());
    }
}
