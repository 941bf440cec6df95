package app.ui.listeners;

import android.util.Log;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;

import soltator.web.app.R;

/**
 * Handles the Twitter login result for the find-friends screen. On success it stores the user name
 * and links the account on the server.
 */
public class TwitterConnectCallback extends b.s.e.a.a.c<b.s.e.a.a.s_2> {
    public final FindFriendsFragment fragment;

    public TwitterConnectCallback(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b.s.e.a.a.r_2 error) {
        MyApplication.showToast(R.string.error);

        // A failed login clears the fragment's Twitter user, so no earlier account stays set.
        fragment.setTwitterUser(null);
    }

    @Override
    public void b(b.s.e.a.a.h_2<b.s.e.a.a.s_2> result) {
        CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", result.a.c()).apply();

        u.f_2<Void> callback = new u.f_2<Void>() {

            @Override
            public void k(u.d<Void> call, Throwable t) {
                // The call can finish after the screen is gone, so nothing is shown once the
                // activity is missing or finishing.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Log.e(FindFriendsFragment.TAG, "connectToSocialNetwork failure");
                    MyApplication.showToast(R.string.error);
                }
            }

            @Override
            public void w(u.d<Void> call, u.a0<Void> apiResponse) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    String tag = FindFriendsFragment.TAG;
                    apiResponse.a();

                    if (apiResponse.a()) {
                        fragment.onSocialNetworkConnected();
                    } else {
                        Log.w(tag, "message: " + apiResponse.a.d);
                        ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(apiResponse);

                        // Falls back to the generic oops text when the error body can't be parsed
                        // or has no error.
                        MyApplication.showToastMessage(errorResponse == null || errorResponse.getError() == null
                                ? fragment.getString(R.string.oops_error)
                                : errorResponse.getError().getMessage());
                    }
                }
            }

        };

        b.s.e.a.a.s_2 twitterSession = result.a;
        TwitterAuthToken authToken = (TwitterAuthToken) twitterSession.a();
        // Both auth-token fields go to the server as one string joined by "|". For example, "abc"
        // and "xyz" give "abc|xyz".
        String token = authToken.b_4 + "|" + authToken.c;
        long userId = twitterSession.b();
        ApiClient.getInstance().getService().connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(userId), token).t(callback);
    }
}
