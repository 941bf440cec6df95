/*
 * Handles the Retrofit result of a friend-match lookup and routes it to FindFriendsFragment's
 * static showMatches or showNoMatches helpers. Both callbacks do nothing when the fragment has no
 * activity or its activity is finishing, so no UI is touched after the screen is gone. An
 * unsuccessful HTTP response is passed on to onFailure with a new Throwable. It therefore ends
 * with the same error toast and no-matches state as a network failure.
 */
package app.ui.listeners;

import com.soltator.MyApplication;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.checkout.util.CheckoutUtils;

import java.util.List;

import soltator.web.app.R;

public class FriendsLoadCallback implements retrofit2.Callback<List<UserBackend>> {
    public final FindFriendsFragment fragment;

    public FriendsLoadCallback(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(retrofit2.Call<List<UserBackend>> call, Throwable t) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            MyApplication.showToast(R.string.error);

            FindFriendsFragment.showNoMatches(fragment);
        }
    }

    @Override
    public void onResponse(retrofit2.Call<List<UserBackend>> call, retrofit2.Response<List<UserBackend>> response) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (response.isSuccessful()) {
                List<UserBackend> connectionMatches = response.body();
                // A successful response with a null or empty body counts as no matches, not as an
                // error.
                if (connectionMatches == null || connectionMatches.isEmpty()) {
                    FindFriendsFragment.showNoMatches(fragment);
                } else {
                    FindFriendsFragment.showMatches(fragment, connectionMatches, true);
                }
            } else {
                ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);

                // The message is looked up but not shown; the failure path shows a generic error
                if (errorResponse != null && errorResponse.getError() != null) {
                    errorResponse.getError().getMessage();
                } else {
                    fragment.getString(R.string.oops_error);
                }

                onFailure(call, new Throwable());
            }
        }
    }
}
