/*
 * Retrofit callback for calls whose result is not used: both the response and any failure are
 * ignored without notice.
 */
package app.ui.friendactions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmptyFollowCallback implements Callback<Void> {

    @Override
    public void onFailure(Call<Void> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
    }

}
