/*
 * Keeps the compared labels in a horizontal list read from the QuickCompare table, with one extra
 * entry appended when any exist. addPhoto stores a photo as a LabelScan plus a QuickCompare that
 * refers to it, queues its upload, and shrinks the shot view before a
 * QuickCompareAnimationListener takes over; the host then gets the stored row count. Uploads are
 * serial jobs in the label_uploads group that refresh the list on the UI thread when they end, and
 * a QuickCompareEvent on the bus queues one again. Upward swipes go to a QuickCompareSwipeCallback
 * built with this fragment.
 */
package com.soltator.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.jobs.SerialJob;
import app.quadalio.events.compare.QuickCompareEvent;
import app.quadalio.scan.ScanMode;
import app.ui.CompareAdapter;
import app.ui.listeners.QuickCompareAnimationListener;
import app.ui.listeners.QuickCompareSwipeCallback;

import com.google.gson.JsonObject;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.views.helpers.BitmapFromFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Labels side by side: each shot flies into the row of compared labels (the last row is the place
 * of the next one) and its picture goes to the server; a row swiped up is taken off. The host
 * (a Callback) hears how many labels there are.
 */
public class QuickCompareFragment extends Fragment {
    public static final String TAG = QuickCompareFragment.class.getSimpleName();

    /**
     * The host context must implement this: onAttach casts it, so a host without it fails with a
     * ClassCastException on attach.
     */
    public interface Callback {
        void onCountChanged(int count);

        void onEmpty();
    }

    public RecyclerView recyclerView;
    public CompareAdapter adapter;
    public ImageView shotView;
    public Callback callback;
    /**
     * True once at least one compare is stored; set from the table in onCreateView and set again
     * by addPhoto.
     */
    public boolean hasItems;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_compare, container, false);
        recyclerView = view.findViewById(R.id.compare_list);
        shotView = view.findViewById(R.id.compare_shot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Copied into an ArrayList so the trailing entry can be appended whatever list loadAll
        // hands back.
        List<QuickCompare> items = new ArrayList<>(DatabaseHelper.getQuickCompareDao().loadAll());
        hasItems = !items.isEmpty();
        if (hasItems) {
            // Only appended when stored rows exist, so an empty table gives an empty list with no
            // trailing entry built from 0L.
            items.add(new QuickCompare(0L));
        }
        adapter = new CompareAdapter((AppCompatActivity) requireActivity(), items);
        recyclerView.setAdapter(adapter);
        // 0 drag directions and UP as the only swipe direction, so rows can be swiped upward and
        // nothing else.
        new ItemTouchHelper(new QuickCompareSwipeCallback(this, 0, ItemTouchHelper.UP)).attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** A shot: stored as a compared label, sent to the server, and flown into the row. */
    public void addPhoto(File photo) {
        LabelScan labelScan = new LabelScan();
        labelScan.match_status = MatchStatus.None;
        labelScan.setImage_id(photo.getPath());
        // The scan is inserted first so it has a local id before the QuickCompare that points at
        // it is built.
        DatabaseHelper.getLabelScanDao().insert(labelScan);
        QuickCompare quickCompare = new QuickCompare();
        quickCompare.label_scan_id = labelScan.getLocal_id();
        DatabaseHelper.getQuickCompareDao().insert(quickCompare);
        // Queued once both rows exist; the job reads the scan back through the compare.
        upload(quickCompare);
        hasItems = true;
        // Decoded with 480 and 640 passed to the scaled decoder, keeping the animated bitmap
        // small.
        shotView.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(photo, 480, 640));
        // The tag carries the new compare on the view that the animation listener is given.
        shotView.setTag(quickCompare);
        // Shrinks to a fifth of its size and drops by half its own height over 300 ms; a 640 px
        // high view moves down 320 px.
        shotView.animate().scaleX(0.2f).scaleY(0.2f).translationY(shotView.getHeight() / 2.0f).setDuration(300L)
                .setListener(new QuickCompareAnimationListener(this, shotView)).start();
        // The count comes from the table, so the host hears the number of stored compares, not the
        // adapter size with its trailing entry.
        callback.onCountChanged((int) DatabaseHelper.getQuickCompareDao().count());
    }

    /** A label to scan again (retry). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickCompareEvent event) {
        // A retry goes through the same upload path with the compare the event carries.
        upload(event.quickCompare);
    }

    /** Sends the label's picture (a job of the queue); its row shows whether it went. */
    public void upload(QuickCompare quickCompare) {
        // Each upload is a SerialJob with 1 and the group name label_uploads, added to the
        // application's queue; its run happens when the queue runs it, not here.
        MainApplication.jobQueue.addJob(new SerialJob(1, "label_uploads") {
            @Override
            public void run() throws Throwable {
                LabelScan labelScan = quickCompare.getLabelScan();
                // Sends the stored image file as image/jpeg in SINGLE scan mode; execute() blocks
                // until the answer comes.
                Response<JsonObject> response = getRestInterface().uploadLabelScan(RequestBody.create(MediaType.parse("image/jpeg"),
                        new File(labelScan.getImage_id())), ScanMode.SINGLE, null, null, null).execute();
                if (response.isSuccessful()) {
                    // On success the scan takes the server id from the id field of the JSON body.
                    labelScan.setId(response.body().get("id").getAsLong());
                }
                // Any unsuccessful answer marks the scan Failed; an exception from the call leaves
                // the status as it was and ends run before the update.
                labelScan.upload_status = response.isSuccessful() ? UploadStatus.Completed : UploadStatus.Failed;
                labelScan.update();
                // post runs notifyDataSetChanged on the list view's UI thread.
                recyclerView.post(adapter::notifyDataSetChanged);
            }
        });
    }

    /** The bitmap with its corners rounded to the radius (pixels). */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // ARGB_8888 has an alpha channel, so the cut corners stay transparent.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the rounded shape with the source pixels; the rect has the bitmap's own
        // size, so CLAMP never reaches past an edge.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 100 by 100 bitmap and radius 10, everything is kept except the 10-pixel curve cut
        // from each corner.
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return rounded;
    }
}
