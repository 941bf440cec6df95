/*
 * Shows a full-screen prompt for one vintage, with a bottle or label picture and yes and no
 * buttons. onCreate takes the vintage either from a serialized super_card_model or from VINTAGE_ID
 * looked up in the local database. It builds staggered enter and return window transitions and
 * holds the enter transition until the picture load ends. The yes and no listeners receive the ids
 * and strings read from the extras. A details request for the vintage runs in the background.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.database.DatabaseHelper;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.market.cards.SuperCards;
import app.quadalio.market.listeners.NegativeClickListener;
import app.quadalio.market.listeners.PositiveClickListener;
import app.quadalio.api.ApiClient;
import app.quadalio.transitions.AnimatedVisibility;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.PicassoHelper;

import retrofit2.Call;
import retrofit2.Response;

public class SignalsActivity extends BaseActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request code 9003 closes this screen; any other request or result
        // is passed on to the superclass.
        if(requestCode == 9003 && resultCode == RESULT_OK) {
            supportFinishAfterTransition();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signals);

        ImageView perfectBottle = findViewById(R.id.perfect_bottle);
        ImageView labelImage = findViewById(R.id.label_image);
        View yes = findViewById(R.id.positive);
        View no = findViewById(R.id.negative);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
        }

        // Missing ids default to -1 and missing strings to null; the listeners receive these
        // values as they are.
        final Bundle data = getIntent().getExtras();
        final SuperCards.SuperCardModel vintageModel = (SuperCards.SuperCardModel) data.getSerializable("super_card_model");
        final long vintageId = data.getLong("VINTAGE_ID", -1L);
        final long winId = data.getLong("wine_id", -1);
        final long priceId = data.getLong("price_id", -1);
        final String uuid = data.getString("UUID", null);
        final String bandType = data.getString("BAND_TYPE", null);

        // At least one source is needed: a model, or a VINTAGE_ID other than -1.
        if (vintageModel == null && vintageId == -1) {
            supportFinishAfterTransition();
            return;
        }
        // Looked up even when a model is given; when VINTAGE_ID is absent the id is -1.
        final Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);

        // On enter, the centre circle overshoots in first, the negative button follows after 200
        // ms and the positive after 400 ms, while the message fades in. The set's 400 ms duration
        // is applied to each child transition.
        final TransitionSet enterTransition = new TransitionSet();
        enterTransition.setDuration(400);
        Visibility visibilityDefault = new AnimatedVisibility();
        visibilityDefault.addTarget(R.id.center_circle);
        visibilityDefault.setInterpolator(new AnticipateOvershootInterpolator());
        enterTransition.addTransition(visibilityDefault);
        visibilityDefault = new AnimatedVisibility();
        visibilityDefault.addTarget(R.id.negative);
        visibilityDefault.setStartDelay(200);
        visibilityDefault.setInterpolator(new OvershootInterpolator());
        enterTransition.addTransition(visibilityDefault);
        visibilityDefault = new AnimatedVisibility();
        visibilityDefault.addTarget(R.id.positive);
        visibilityDefault.setStartDelay(400);
        visibilityDefault.setInterpolator(new OvershootInterpolator());
        enterTransition.addTransition(visibilityDefault);
        Fade fadeIn = new Fade();
        fadeIn.addTarget(R.id.message);
        enterTransition.addTransition(fadeIn);
        getWindow().setEnterTransition(enterTransition);

        // On return, the circle goes out with acceleration, the message fades out and both buttons
        // explode away.
        TransitionSet returnTransition = new TransitionSet();

        Visibility visibilityReturn = new AnimatedVisibility(Visibility.MODE_OUT);
        visibilityReturn.addTarget(R.id.center_circle);
        visibilityReturn.setInterpolator(new AccelerateInterpolator());
        returnTransition.addTransition(visibilityReturn);

        Fade fadeOut = new Fade(Visibility.MODE_OUT);
        fadeOut.addTarget(R.id.message);
        returnTransition.addTransition(fadeOut);

        Explode explode = new Explode();
        explode.addTarget(R.id.positive);
        explode.addTarget(R.id.negative);
        returnTransition.addTransition(explode);
        getWindow().setReturnTransition(returnTransition);


        // The enter transition waits for the picture. Each branch below resumes it on load success
        // or error, or at once when there is no image to load.
        supportPostponeEnterTransition();
        // The model's large bottle image wins; otherwise the vintage's large bottle image from
        // VintageHelper is used.
        final Uri bottle = vintageModel != null? vintageModel.vintageBackend.image.variations.bottle_large : VintageHelper.getLargeBottleImage(vintage);
        if (bottle != null) {
            RequestCreator request = Picasso.get().load(bottle);
            request.noFade();
            request.fit();
            request.centerInside();
            request.into(perfectBottle, new Callback() {
                @Override
                public void onError(Exception e) {
                    startPostponedEnterTransition();
                }

                @Override
                public void onSuccess() {
                    startPostponedEnterTransition();
                }
            });
        } else if (VintageHelper.getLabelImage(vintage) != null){
            perfectBottle.setVisibility(View.GONE);
            labelImage.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.get().load(VintageHelper.getLabelImage(vintage));
            request.error(R.drawable.thumbnail_placeholder);
            request.noFade();
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.whiteBorderTransformation);
            request.into(labelImage, new Callback() {
                @Override
                public void onError(Exception e) {
                    startPostponedEnterTransition();
                }

                @Override
                public void onSuccess() {
                    startPostponedEnterTransition();
                }
            });
        } else {
            startPostponedEnterTransition();
        }

        no.setOnClickListener(new NegativeClickListener(this, vintageModel, vintageId, winId, priceId, uuid, bandType));

        yes.setOnClickListener(new PositiveClickListener(this, bandType, vintageModel, priceId, winId, uuid));

        // The model's id wins over VINTAGE_ID and is sent as a string. The response is only
        // cached; nothing on screen changes, and a failure does nothing.
        ApiClient.getInstance().getApi().getVintageDetails("" + (vintageModel != null? vintageModel.vintageBackend.getId() : vintageId), true, TopListInclude.reference, true, null, null, CoreApplication.analytics.getPreferences().getString("pref_key_state", null)).enqueue(new retrofit2.Callback<VintageBackend>() {
            @Override
            public void onResponse(Call<VintageBackend> apiCall, Response<VintageBackend> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    VintageHelper.cacheVintage(apiResponse.body(), false);
                }

            }

            @Override
            public void onFailure(Call<VintageBackend> apiCall, Throwable t) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen with the return transition built in onCreate.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }

        return super.onOptionsItemSelected(item);
    }
}
