package b.app.jobs;

import app.jobs.SerialJob;

import b.app.jobs.events.MenuScanLoadedEvent;

import com.soltator.restmanager.jsonModels.MenuScanFull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Sends a wine list's photo to the server (with where it was taken, when known): tells the scan's
 * id, then asks for the scan, a second apart, until the server has read it, and tells it. A scan
 * that could not be sent or read is told as none.
 */
public class SubmitImageJob extends SerialJob {
    /** How many times the scan is asked for before it is given up. */
    public static final int POLLS = 30;

    public final File image;
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    public SubmitImageJob(File image, double latitude, double longitude, float accuracy) {
        super(1, "menu_scans");
        this.image = image;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    @Override
    public void run() throws Throwable {
        boolean located = latitude != 0.0 || longitude != 0.0;
        Response<MenuScanFull> response = getRestInterface().createMenuScan(RequestBody.create(MediaType.parse("image/jpeg"), image),
                located ? latitude : null, located ? longitude : null, located ? accuracy : null).execute();
        MenuScanFull scan = response.body();
        if (!response.isSuccessful() || scan == null) {
            postEvent(new MenuScanLoadedEvent(null));
            return;
        }
        postEvent(new MenuScanIdEvent(scan.getId()));
        for (int poll = 1; scan != null && scan.getScanTime() <= 0.0f && poll < POLLS; poll++) {
            Thread.sleep(1000L);
            scan = getRestInterface().getMenuScan(scan.getId()).execute().body();
        }
        postEvent(new MenuScanLoadedEvent(scan != null && scan.getScanTime() > 0.0f ? scan : null));
    }

    @Override
    public void onFailed(int cancelReason, Throwable throwable) {
        postEvent(new MenuScanLoadedEvent(null));
    }
}
