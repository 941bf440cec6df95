package app.core.jobs.events;

/** The signed-in user's wines were downloaded (DownloadUserWineDataJob). */
public class UserVintageRefreshEvent {
}
