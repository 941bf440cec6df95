package app.quadalio.ui.friends.list;

import com.soltator.databasemanager.vivinomodels.UserStatistics;

/** A list of users to follow. */
public class FriendList {

    /** One user of the list: its id and its statistics (followers), which a follow changes. */
    public interface FriendItem {
        Long getId();

        UserStatistics getStatistics();
    }
}
