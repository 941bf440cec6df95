package market.explore;

import android.os.Handler;
import android.os.Looper;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

/** Hands loaded campaigns to their listener on the main thread. */
public class CampaignController {
    public static final String TAG = CampaignController.class.getSimpleName();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onCampaignLoaded(MerchandizingCampaign campaign);
    }
}
