package app.core.profile;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/** A failed read of the user's recent wines gives an empty list. */
public enum ProfileSubscriber implements Func1<Throwable, List> {
    INSTANCE;

    @Override
    public List call(Throwable throwable) {
        return new ArrayList();
    }
}
