/*
 * Lets the user report a piece of user-generated content by picking a reason from a bottom sheet.
 * onCreate reads the object type and id from the intent and finishes when either is missing. It
 * then tracks the report action and wires the sheet so hiding it closes the screen. Next it
 * fetches the report types from the API, showing the progress bar, and fills the recycler view
 * with a ReportTypeAdapter that calls back into this activity. Choosing a type sends reportUGC for
 * the stored object type and id, and ReportUgcCallback handles the answer.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import lib.core.market.adapters.ReportTypeAdapter;
import app.market.listeners.ReportContainerClickListener;
import app.market.listeners.ReportUgcCallback;
import app.quadalio.api.ApiClient;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.jsonModels.UGCReportType;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a list of UGC report types in a bottom sheet
 */
public class UGCReportTypeWithBottomSheetBehaviour extends BaseActivity implements ReportTypeAdapter.ReportTypeSelectionListener {

    public View progressBar;
    public RecyclerView recyclerView;
    public UGCReportObjectType objectType;
    /**
     * Boxed so that null marks an absent extra, kept apart from the -1 default returned when the
     * extra is present but not read as a long.
     */
    public Long objectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltator.marketsection.R.layout.activity_ugc_report_type_with_bottom_sheet_behaviour);
        getWindow().setStatusBarColor(getBaseContext().getColor(android.R.color.transparent));

        if (getIntent().hasExtra("UGC_REPORT_OBJECT_TYPE")) {
            objectType = (UGCReportObjectType) getIntent().getSerializableExtra("UGC_REPORT_OBJECT_TYPE");
        }
        if (getIntent().hasExtra("UGC_REPORT_OBJECT_ID")) {
            objectId = getIntent().getLongExtra("UGC_REPORT_OBJECT_ID", -1L);
        }

        // The tracking call and reportUGC both need these values, so the screen closes before any
        // view or request is set up.
        if (objectType == null || objectId == null || objectId == -1L) {
            supportFinishAfterTransition();
            return;
        }

        CoreApplication.instance.trackEvent(TrackingEvent.APP_CONTENT_REPORT, new Serializable[]{"Action", "Report",
                "Entity", objectType.getEntityNameForTracking(), "ID", objectId});

        progressBar = findViewById(com.soltator.marketsection.R.id.progress_bar);
        recyclerView = findViewById(com.soltator.marketsection.R.id.recycler_view);
        // The recycler view itself is the sheet, so its layout parent must give it a
        // BottomSheetBehavior, or from() throws.
        BottomSheetBehavior bottomSheetBehaviour = BottomSheetBehavior.from(recyclerView);
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully away counts as dismissing the whole screen.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(View v, float slideOffset) {

            }
        };
        bottomSheetBehaviour.addBottomSheetCallback(bottomSheetCallback);

        View container = findViewById(com.soltator.marketsection.R.id.clickable_container);
        container.setOnClickListener(new ReportContainerClickListener(this));

        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getService().getUGCReportTypes().enqueue(new Callback<List<UGCReportType>>() {
            @Override
            public void onResponse(Call<List<UGCReportType>> call, Response<List<UGCReportType>> response) {
                progressBar.setVisibility(View.GONE);
                // An unsuccessful response, a null body or an empty list leaves the recycler view
                // without an adapter. A failure only hides the progress bar. In each of these
                // cases the sheet stays empty.
                if (response.isSuccessful()) {
                    List<UGCReportType> ugcReportTypes = response.body();
                    if (ugcReportTypes != null && !ugcReportTypes.isEmpty()) {
                        // The activity is passed twice: once as the context, and once as the
                        // listener that receives onReportTypeSelected.
                        ReportTypeAdapter adapter = new ReportTypeAdapter(UGCReportTypeWithBottomSheetBehaviour.this, ugcReportTypes, UGCReportTypeWithBottomSheetBehaviour.this);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UGCReportType>> call, Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** Sends the report of the object with the chosen reason; the answer opens the submitted screen. */
    @Override
    public void onReportTypeSelected(UGCReportType reportType) {
        // The progress bar is shown here, and this method does not hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // The object type goes to the API as its enum constant name, along with the object id and
        // the chosen reason's id.
        ApiClient.getInstance().getService().reportUGC(objectType.name(), objectId, reportType.id).enqueue(new ReportUgcCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes with the exit transition instead of navigating up.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
