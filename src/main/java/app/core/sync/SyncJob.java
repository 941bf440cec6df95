package app.core.sync;

import app.quadalio.user.UserSyncJob;

/** The user sync job under the name the registration screen uses. */
public class SyncJob extends UserSyncJob {
}
