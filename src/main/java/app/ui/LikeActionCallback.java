/*
 * Runs after a like or unlike call succeeds and flips the like state held locally on the user
 * vintage. An existing like is removed, which decrements the count, clears the user context and
 * posts LikeRemovedEvent. Otherwise a like is added, which increments the count, stores -1 as the
 * like id and posts LikeAddedEvent. Both paths then refresh the whole adapter.
 */
package app.ui;

import app.events.LikeAddedEvent;
import app.events.LikeRemovedEvent;
import app.quadalio.util.SuccessListener;

import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

public final class LikeActionCallback implements SuccessListener {
    public final VintageListAdapter adapter;
    public final UserVintageUnifiedBackend userVintage;

    public LikeActionCallback(VintageListAdapter vintageListAdapter, UserVintageUnifiedBackend userVintageUnifiedBackend) {
        this.adapter = vintageListAdapter;
        this.userVintage = userVintageUnifiedBackend;
    }

    // Toggles the like: an existing like is removed, otherwise one is added.
    @Override
    public final void onSuccess() {
        VintageListAdapter adapter = this.adapter;
        UserVintageUnifiedBackend userVintageUnifiedBackend = this.userVintage;
        // A missing user context gives a null like id, which leads to the add path.
        Long like_id = userVintageUnifiedBackend.userContext==null?null:userVintageUnifiedBackend.userContext.getLike_id();
        boolean liked = false;
        if(like_id != null) {
            // -1 also counts as liked because the add path writes it, so a later success after a
            // local add takes the remove path.
            if(like_id.longValue() > 0L || like_id.longValue() == -1L) {
                liked = true;
            }
            if(liked) {
                ActivityStatistics statistics = userVintageUnifiedBackend.statistics;
                if(statistics != null) {
                    statistics.setLikes_count(statistics.getLikes_count() - 1);
                }
                // Dropping the whole user context clears the like id, so the next success takes
                // the add path.
                userVintageUnifiedBackend.userContext = null;
                long activityId = userVintageUnifiedBackend.activityId;
                // The event carries the like id read above, before it was cleared.
                MainApplication.eventBus.post(new LikeRemovedEvent(Long.valueOf(activityId), like_id));
                adapter.notifyDataSetChanged();
                return;
            }
        }
        ActivityStatistics statistics = userVintageUnifiedBackend.statistics;
        if(statistics != null) {
            statistics.setLikes_count(statistics.getLikes_count() + 1);
        }
        UserContext userContext = userVintageUnifiedBackend.userContext;
        // A user context is created if missing so the like id has somewhere to be stored.
        if(userContext == null) {
            userVintageUnifiedBackend.userContext = new UserContext();
        }
        userVintageUnifiedBackend.userContext.setLike_id(-1L);
        MainApplication.eventBus.post(new LikeAddedEvent(userVintageUnifiedBackend.activityId));
        adapter.notifyDataSetChanged();
    }
}
