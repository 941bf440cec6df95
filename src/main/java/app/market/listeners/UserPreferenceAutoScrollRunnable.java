package app.market.listeners;

/** While the user has not touched the screen, turns the pager on to the next page, round to the first. */
public class UserPreferenceAutoScrollRunnable implements Runnable {
    public final UserPreferenceTimerTask task;
    public final int currentItem;

    public UserPreferenceAutoScrollRunnable(UserPreferenceTimerTask task, int currentItem) {
        this.task = task;
        this.currentItem = currentItem;
    }

    @Override
    public void run() {
        int count = task.activity.viewPager.getAdapter().getItemCount();
        task.activity.viewPager.setCurrentItem((currentItem + 1) % count, true);
    }
}
