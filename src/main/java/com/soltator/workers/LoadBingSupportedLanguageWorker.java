/*
 * Refreshes the cached set of language codes that the translation service supports, and skips the
 * work when the last successful fetch was less than a day ago. It reuses a stored access token
 * while that token is fresh and otherwise requests a new one. It then fetches the languages with
 * the token and stores their codes and the fetch time in preferences. Network errors cause a
 * retry. Failed HTTP responses or empty bodies end in success without updating the fetch time, so
 * the next run tries again.
 */
package com.soltator.workers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.Language;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class LoadBingSupportedLanguageWorker extends ConnectedWorker {
    public LoadBingSupportedLanguageWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        long timeLastSupportedLanguageCall = CoreApplication.app.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_GET_SUPPORTED_LANGUAGE_CALL", 0L);
        // A stored time of 0 means no fetch has succeeded yet. For example, a fetch 25 hours ago
        // gives 90,000,000 ms, which is above the 86,400,000 ms of one day, so the list is loaded
        // again.
        if (timeLastSupportedLanguageCall == 0L || System.currentTimeMillis() - timeLastSupportedLanguageCall > TimeUnit.DAYS.toMillis(1)) {
            String accessToken = CoreApplication.app.getPreferences().getString("PREF_KEY_BING_ACCESS_TOKEN", null);
            long timeLastTokenCall = CoreApplication.app.getPreferences().getLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", 0L);

            // A stored token counts as fresh for 8 minutes (480,000 ms). A new token is issued only
            // when the stored one is missing or stale; the language request then uses the token.
            boolean tokenStale = accessToken == null || timeLastTokenCall == 0L || System.currentTimeMillis() - timeLastTokenCall > TimeUnit.MINUTES.toMillis(8);
            {
                try {
                    // execute is null only when the token is fresh, and the next lines read it
                    // only when tokenStale is true.
                    Response<String> execute = tokenStale ? ApiClient.getInstance().tokenApi.issueToken().execute() : null;
                    if (!tokenStale || execute.isSuccessful()) {
                        if (tokenStale) accessToken = execute.body();
                        if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
                            if (tokenStale) {
                                // The new token and its issue time are saved before the language
                                // call, so a later run can reuse the token even if that call
                                // fails.
                                CoreApplication.app.getPreferences().edit().putString("PREF_KEY_BING_ACCESS_TOKEN", accessToken).apply();
                                CoreApplication.app.getPreferences().edit().putLong("PREF_KEY_BING_TIME_SINCE_LAST_TOKEN_CALL", System.currentTimeMillis()).apply();
                            }
                            // The token is sent as a Bearer authorization header.
                            Response<Language> languageApiResponse = ApiClient.getInstance().translateApi.getLanguagesForTranslate("Bearer " + accessToken).execute();
                            if (languageApiResponse.isSuccessful()) {
                                Language bingLanguage = languageApiResponse.body();
                                if (bingLanguage != null && bingLanguage.translation != null) {
                                    Set<String> languageCodes;
                                    languageCodes = new HashSet<>(bingLanguage.translation.size());
                                    // Only the map keys, the language codes, are kept; the values
                                    // are ignored.
                                    for (Map.Entry<String, ?> entry : bingLanguage.translation.entrySet()) {
                                        languageCodes.add(entry.getKey());
                                    }
                                    CoreApplication.app.getPreferences().edit().putStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", languageCodes).apply();
                                    // The time stamp is written only after a usable body arrives,
                                    // so a failed or empty response leaves the daily check open
                                    // for the next run.
                                    CoreApplication.app.getPreferences().edit().putLong("PREF_KEY_BING_TIME_SINCE_LAST_GET_SUPPORTED_LANGUAGE_CALL", System.currentTimeMillis()).apply();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e("LoadBingSupportedLanguageWorker", "IOException", e);
                    return new Result.Retry();
                }
            }
        }
        return new Result.Success();
    }
}
