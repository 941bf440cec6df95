package app.quadalio.api;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.account.auth.AuthHeaders;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.Language;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import soltator.web.app.R;

/**
 * The app's one client of its backend. Its base URL is the preference "api_base_url" (default
 * preferences), else the string resource api_base_url; the client is built again when it changes.
 * Every request of the backend carries the headers of {@link AuthHeaders#HEADERS}.
 */
public class ApiClient {

    /** Issues the tokens of the translation service. */
    public interface TokenApi {
        @POST("translator/token")
        Call<String> issueToken();
    }

    /** The translation service. */
    public interface TranslateApi {
        @GET("translator/languages")
        Call<Language> getLanguagesForTranslate(@Header("Authorization") String authorization);

        /** The text in the language to, as plain text. */
        @FormUrlEncoded
        @POST("translator/translate")
        Call<String> translate(@Header("Authorization") String authorization, @Field("from") String from,
                @Field("to") String to, @Field("text") String text);
    }

    /** Reads the server's JSON; image addresses that the models hold as Uri are read from their text. */
    public static final Gson jsonParser = new GsonBuilder()
            .registerTypeAdapter(Uri.class, (JsonDeserializer<Uri>) (json, type, context) -> Uri.parse(json.getAsString())).create();
    public static boolean debugMode = false;

    private static ApiClient instance;

    public final String baseUrl;
    public final String clientId;
    public final String clientSecret;
    public final TokenApi tokenApi;
    public final TranslateApi translateApi;
    private final SoltatorGoRestInterface service;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        clientId = CoreApplication.instance.getString(R.string.api_client_id);
        clientSecret = CoreApplication.instance.getString(R.string.api_client_secret);
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : AuthHeaders.HEADERS.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
        // Answers of enqueued calls come back on the main thread, as Retrofit does on Android.
        Handler mainThread = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder().baseUrl(baseUrl).client(http).callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create(jsonParser)).build()
                .create(SoltatorGoRestInterface.class);
        // The translation service is another party: it gets none of the app's headers.
        Retrofit translator = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(jsonParser)).build();
        tokenApi = translator.create(TokenApi.class);
        translateApi = translator.create(TranslateApi.class);
    }

    public static synchronized ApiClient getInstance() {
        String url = preferences().getString("api_base_url", CoreApplication.instance.getString(R.string.api_base_url));
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    public static ApiClient get() {
        return getInstance();
    }

    public static ApiClient getClient() {
        return getInstance();
    }

    /** The client's settings: clientId and clientSecret. */
    public static ApiClient getConfig() {
        return getInstance();
    }

    public SoltatorGoRestInterface getApi() {
        return service;
    }

    public SoltatorGoRestInterface getService() {
        return service;
    }

    public SoltatorGoRestInterface getRestInterface() {
        return service;
    }

    public SoltatorGoRestInterface getGoRestInterface() {
        return service;
    }

    public long getUserId() {
        return CoreApplication.getCurrentUserId();
    }

    private static SharedPreferences preferences() {
        return CoreApplication.instance.getPreferences();
    }

    /** Makes the user the signed-in one. */
    public static void setUser(UserBackend user) {
        preferences().edit().putLong("userId", user.getId()).apply();
    }

    public static void saveUser(UserBackend user) {
        setUser(user);
    }

    /** A user (a guest too) has a session. */
    public static boolean isSignedIn() {
        return CoreApplication.getCurrentUserId() > 0 && CoreApplication.getAccessToken() != null;
    }

    /** A registered user is signed in: not a guest, whose profile is not modified yet. */
    public static boolean isLoggedIn() {
        return isSignedIn() && preferences().getBoolean("profile_modified", false);
    }

    public static String getUserToken() {
        return CoreApplication.getAccessToken();
    }

    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }

    public static String getCountryCode() {
        return preferences().getString("pref_key_country", getDefaultCountry());
    }

    public static String getCurrentCountryCode() {
        return getCountryCode();
    }

    public static String getMarketCode() {
        return getCountryCode();
    }

    public static String getStateCode() {
        return preferences().getString("pref_key_state", null);
    }

    public static String getCurrencyCode() {
        return Currency.getInstance(new Locale("", getCountryCode().toUpperCase(Locale.US))).getCurrencyCode();
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocaleParam() {
        return CoreApplication.getLocale();
    }

    public static String getRegionParam() {
        return getCountryCode();
    }

    /** Registers the device's push token with the server for the signed-in user. */
    public static void registerPush(String token, String pushUserId, String channelId) {
        getInstance().getService().registerPush(token, pushUserId, channelId).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
            }
        });
    }

    /** A developer's setting: no prompts, promotions or takeovers over the main screen. */
    public static boolean shouldSuppressPrompts() {
        return CoreApplication.instance.getPreferences().getBoolean("suppress_prompts", false);
    }
}
