package app.jobs;

import app.quadalio.api.ApiClient;

import com.soltator.retrofit.SoltatorGoRestInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * A job of the Application's job queue (CoreApplication.jobManager): the queue runs run() on its
 * thread, one job after the other in the order they were added.
 */
public abstract class SerialJob {
    /** The cancel reason onFailed gets when run() threw. */
    public static final int FAILED = 1;

    public final String group;

    /** The priority is kept for the callers' sake: the queue runs jobs in the order they come. */
    protected SerialJob(int priority, String group) {
        this.group = group;
    }

    public abstract void run() throws Throwable;

    /** Called on the queue's thread when run() threw. */
    public void onFailed(int cancelReason, Throwable throwable) {
    }

    public SoltatorGoRestInterface getRestInterface() {
        return ApiClient.getInstance().getRestInterface();
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
