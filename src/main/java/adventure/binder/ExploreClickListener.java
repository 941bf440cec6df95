/*
 * Opens ExploreResultsActivity, named by class string in the explore binder's context, with the
 * Explore item's url parsed as the intent data. Unlike BannerClickListener, it does not catch a
 * failure to start the activity, and it sends no analytics.
 */
package adventure.binder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltator.models.Explore;

public final class ExploreClickListener implements View.OnClickListener {
    public final ExploreBinder exploreBinder;
    public final Explore explore;

    public ExploreClickListener(ExploreBinder exploreBinder, Explore explore) {
        this.exploreBinder = exploreBinder;
        this.explore = explore;
    }

    @Override
    public final void onClick(View view) {
        ExploreBinder exploreBinder = this.exploreBinder;
        Explore explore = this.explore;
        Intent intent = new Intent();
        intent.setClassName(exploreBinder.context, "com.soltator.activities.ExploreResultsActivity");
        intent.setData(Uri.parse(explore.url));
        exploreBinder.context.startActivity(intent);
    }
}
