package app.quadalio.handlers;

import android.content.Intent;

import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;

import market.explore.SignalTypeManager;

/** Once the shop's signals are on, a user who has not done the taste questionnaire is shown it. */
public class MainSignalListener implements SignalTypeManager.ChangeListener {
    public final MainActivity activity;

    public MainSignalListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (SignalTypeManager.getInstance().enabled && !activity.isFinishing()
                && !CoreApplication.instance.getPreferences().getBoolean("onboarding campaign completed", false)) {
            activity.startActivity(new Intent().setClassName(activity, "com.soltator.marketsection.activities.TasteProfileQuestionnaireActivity"));
        }
    }
}
