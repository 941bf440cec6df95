/*
 * Asks the app's Retrofit service, asynchronously, for a vintage's reviews and appends one text
 * line per review to a plain list. The rating filter is sent only when "rate" is positive. A
 * network failure shows a toast; an unsuccessful HTTP reply adds nothing and shows nothing.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.quadalio.api.ApiClient;

import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** The latest reviews of a vintage (VINTAGE_ID), only those of one star count when "rate" is given. */
public class LatestActivity extends BaseActivity {
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        // A missing extra defaults to 0, which means "no filter". For example, rate 4 titles the
        // screen with the plural for 4 and requests only 4-star reviews, while rate 0 shows the
        // "all reviews" title and sends null.
        int rate = getIntent().getIntExtra("rate", 0);
        setTitle(rate > 0 ? getResources().getQuantityString(R.plurals.x_star_reviews, rate, rate) : getString(R.string.show_all_reviews));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // A missing VINTAGE_ID is sent as 0.
        ApiClient.getInstance().getService().getVintageReviews(getIntent().getLongExtra("VINTAGE_ID", 0), rate > 0 ? rate : null, null)
                .enqueue(new Callback<List<ReviewBackend>>() {
                    @Override
                    public void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> response) {
                        if (response.isSuccessful()) {
                            // Retrofit delivers these callbacks on Android's main thread, so the
                            // adapter can be changed here. A missing user or note becomes an empty
                            // string in the line.
                            for (ReviewBackend review : response.body()) {
                                adapter.add(getString(R.string.review_line, review.getRating(),
                                        review.user == null ? "" : review.user.getAlias(), review.getNote() == null ? "" : review.getNote()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ReviewBackend>> call, Throwable t) {
                        Toast.makeText(LatestActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
