package app.locale.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.soltator.CoreApplication;

import java.util.Locale;

/** The app's language: the preference "localeCode", else the device's. */
public class LocaleManager {
    private static final LocaleManager instance = new LocaleManager();

    public static LocaleManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        return CoreApplication.instance.getPreferences().getString("localeCode", Locale.getDefault().getLanguage());
    }

    /** Keeps the language and makes it the locale of the app and of the screen's resources. */
    public void setLocale(Context context, String language) {
        CoreApplication.instance.getPreferences().edit().putString("localeCode", language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        CoreApplication.locale = CoreApplication.currentLocale = locale;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
