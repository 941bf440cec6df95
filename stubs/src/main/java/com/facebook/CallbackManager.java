package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's result dispatcher: no Facebook screen ever answers here. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
