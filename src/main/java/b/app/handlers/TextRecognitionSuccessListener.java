/*
 * Takes the on-device text result, appends each block and each of its lines to the lists passed
 * in, and sends the lines to the menu-scan API with the user's position when it is known.
 * openResults is always called in the end: with the matches on success, and with null when no
 * lines were read, on an HTTP error or on a network failure. The lists are filled in place, so the
 * caller sees the collected text.
 */
package b.app.handlers;

import android.text.TextUtils;

import app.quadalio.api.ApiClient;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.restmanager.jsonModels.MenuScanFull;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The text of the list was read on the device: its blocks and lines are collected, and the lines
 * go to the server, which finds its wines on them; the results (or none) open next.
 */
public class TextRecognitionSuccessListener implements OnSuccessListener<Text> {
    public final ScanningWineListImageActivity activity;
    public final ArrayList<String> textBlocks;
    public final ArrayList<String> textLines;
    public final InputImage inputImage;

    public TextRecognitionSuccessListener(ScanningWineListImageActivity activity, ArrayList<String> textBlocks,
                                          ArrayList<String> textLines, InputImage inputImage) {
        this.activity = activity;
        this.textBlocks = textBlocks;
        this.textLines = textLines;
        this.inputImage = inputImage;
    }

    @Override
    public void onSuccess(Text text) {
        // Blocks and their lines are added in the order the recognizer returns them.
        for (Text.TextBlock block : text.getTextBlocks()) {
            textBlocks.add(block.getText());
            for (Text.Line line : block.getLines()) {
                textLines.add(line.getText());
            }
        }
        // With no text the server is not asked, and the results open empty.
        if (textLines.isEmpty()) {
            activity.openResults(null);
            return;
        }
        // A position of 0.0, 0.0 is treated as none, and both coordinates are then sent as null.
        boolean located = activity.latitude != 0.0 || activity.longitude != 0.0;
        // The lines are joined with newlines into one UTF-8 plain-text body, so "Merlot 2018" and
        // "Rioja" become "Merlot 2018\nRioja".
        RequestBody lines = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), TextUtils.join("\n", textLines));
        ApiClient.getInstance().getService().createMenuScan(lines, located ? activity.latitude : null,
                located ? activity.longitude : null, null).enqueue(new Callback<MenuScanFull>() {
            @Override
            public void onResponse(Call<MenuScanFull> call, Response<MenuScanFull> response) {
                // The reply arrives later, so an activity that is finishing is left alone and no
                // results are opened from it.
                if (activity.isFinishing()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The whole scan is kept on the activity before its matches are opened.
                    activity.menuScan = response.body();
                    activity.openResults(activity.menuScan.getMatches());
                } else {
                    activity.openResults(null);
                }
            }

            @Override
            public void onFailure(Call<MenuScanFull> call, Throwable t) {
                // A failed call opens empty results, unless the activity is already finishing.
                if (!activity.isFinishing()) {
                    activity.openResults(null);
                }
            }
        });
    }
}
