package app.ui.friendactions;

import u.a0;
import u.d;
import u.f_2;

/**
 * Both methods are empty, so every result and error is discarded.
 */
public final class EmptyFollowCallback implements f_2 {

    @Override
    public void k(d call, Throwable throwable) {
    }

    @Override
    public void w(d call, a0 response) {
    }

}
