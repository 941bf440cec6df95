/*
 * Completes a Twitter login for the find-friends screen. On success it stores the Twitter user
 * name in preferences, then registers the account with the backend through connectToSocialNetwork,
 * sending the user id and a combined token. A login failure shows an error toast and clears the
 * fragment's Twitter user. The inner Retrofit callback reports the backend result only while the
 * fragment's activity is alive. On success it calls onSocialNetworkConnected; an HTTP error shows
 * the server's message.
 */
package app.ui.listeners;

import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;

import soltator.web.app.R;

public class TwitterConnectCallback extends Callback<TwitterSession> {
    public final FindFriendsFragment fragment;

    public TwitterConnectCallback(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(TwitterException error) {
        MyApplication.showToast(R.string.error);

        fragment.setTwitterUser(null);
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // The user name is written before the backend call, so it stays stored even if connecting
        // then fails.
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", result.data.getUserName()).apply();

        retrofit2.Callback<Void> callback = new retrofit2.Callback<Void>() {

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Log.e(FindFriendsFragment.TAG, "connectToSocialNetwork failure");
                    MyApplication.showToast(R.string.error);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> apiResponse) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    String tag = FindFriendsFragment.TAG;
                    apiResponse.isSuccessful();

                    if (apiResponse.isSuccessful()) {
                        fragment.onSocialNetworkConnected();
                    } else {
                        Log.w(tag, "message: " + apiResponse.message());
                        ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(apiResponse);

                        // Falls back to the oops_error string when the error body can't be parsed
                        // or has no error object.
                        MyApplication.showToastMessage(errorResponse == null || errorResponse.getError() == null
                                ? fragment.getString(R.string.oops_error)
                                : errorResponse.getError().getMessage());
                    }
                }
            }

        };

        TwitterSession twitterSession = result.data;
        TwitterAuthToken authToken = twitterSession.getAuthToken();
        // The credential is sent as the token and the secret joined by a pipe, as "token|secret";
        // the user id is sent as a decimal string.
        String token = authToken.token + "|" + authToken.secret;
        long userId = twitterSession.getUserId();
        // enqueue sends the request asynchronously; the anonymous callback above handles the
        // result.
        ApiClient.getInstance().getService().connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(userId), token).enqueue(callback);
    }
}
