/*
 * RxJava Func1 that ignores its argument and always returns the immutable empty list from
 * Collections, through one stateless instance.
 */
package app.activity.handlers;

import java.util.Collections;

public final class ErrorToEmptyListFunction implements rx.functions.Func1 {
    public static final ErrorToEmptyListFunction instance = new ErrorToEmptyListFunction();

    @Override
    public final Object call(Object obj) {
        return Collections.emptyList();
    }
}
