package app.market.listeners;

import com.soltator.marketsection.activities.WineClubSubscriptionTask;

/** After a cancel, loads the subscription again so the screen shows it as it now is. */
public class WineClubCancelRefresher implements Runnable {
    public final WineClubCancelCallback callback;

    public WineClubCancelRefresher(WineClubCancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new WineClubSubscriptionTask(callback.activity).run();
    }
}
