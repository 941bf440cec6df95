package app.activity.handlers;

import com.soltator.activities.NotificationsActivity;

import java.util.Collections;

/**
 * A shared instance that turns any error into an empty list, dropping the error.
 */
public final class ErrorToEmptyListFunction implements w.h.e {
    public static final ErrorToEmptyListFunction instance = new ErrorToEmptyListFunction();

    @Override
    public final Object a(Object obj) {
        Throwable th = (Throwable) obj;
        String str = NotificationsActivity.TAG;
        return Collections.emptyList();
    }
}
