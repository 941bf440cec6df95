package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/** Stand-in for Firebase's push instance id: there is no push service here, so its task never completes. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new TaskCompletionSource<InstanceIdResult>().getTask();
    }
}
