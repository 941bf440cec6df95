/*
 * Backs a ViewPager2 with one fragment per TabType in tabs. tabs starts empty, so no page shows
 * until reload fills it from loadTabs, which subclasses extend, and redraws. Each page's item id
 * is its type's ordinal, which keeps a page stable when a tab is put before it. Titles, subtitles
 * and tracking names are looked up by type as well.
 */
package app.quadalio.taste.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.activities.UserPreferenceActivity;
import com.soltator.marketsection.fragments.AchievementsFragment;
import com.soltator.marketsection.fragments.DislikeFragment;
import com.soltator.marketsection.fragments.LikeFragment;
import com.soltator.marketsection.fragments.TriedFragment;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The pages of the signed-in user's taste preferences for one object type: tried, liked and disliked. */
public class TasteTabAdapter extends FragmentStateAdapter {

    /** In this order: the preference screen switches on the ordinals. */
    public enum TabType {
        /**
         * The ordinals index the title and subtitle arrays below and serve as item ids, so adding
         * or reordering constants shifts all three.
         */
        ACHIEVEMENTS, TRIED, LIKE, DISLIKE
    }

    public final UserPreferenceActivity activity;
    public final ObjectTypeId objectType;
    public List<TabType> tabs = new ArrayList<>();

    public TasteTabAdapter(UserPreferenceActivity activity, ObjectTypeId objectType) {
        super(activity);
        this.activity = activity;
        this.objectType = objectType;
    }

    public List<TabType> loadTabs() {
        List<TabType> tabs = new ArrayList<>();
        tabs.add(TabType.TRIED);
        tabs.add(TabType.LIKE);
        tabs.add(TabType.DISLIKE);
        return tabs;
    }

    public void reload() {
        tabs = loadTabs();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(int position) {
        // E.g. LIKE has id 2 whatever its position, so its fragment is kept when ACHIEVEMENTS is
        // put in front of it.
        return tabs.get(position).ordinal();
    }

    @Override
    public boolean containsItem(long itemId) {
        // The range check comes first so an unknown id never indexes values() out of bounds.
        return itemId >= 0 && itemId < TabType.values().length && tabs.contains(TabType.values()[(int) itemId]);
    }

    public TabType getTabType(int position) {
        return tabs.get(position);
    }

    public int getPositionOf(TabType type) {
        // Gives -1 when the type is not in tabs, e.g. ACHIEVEMENTS for a user without
        // achievements.
        return tabs.indexOf(type);
    }

    public String getPageTitle(int position) {
        return getTitle(getTabType(position));
    }

    public String getTrackingName(int position) {
        // E.g. DISLIKE becomes "Dislike".
        return getTabType(position).name().charAt(0) + getTabType(position).name().substring(1).toLowerCase();
    }

    public String getTitle(TabType type) {
        int[] titles = {R.string.achievements, R.string.tried, R.string.like, R.string.dislike};
        // Indexed by ordinal, so this array's order must match TabType's.
        return activity.getString(titles[type.ordinal()]);
    }

    public String getSubtitle(TabType type) {
        int[] subtitles = {R.string.your_top_styles, R.string.what_you_have_rated, R.string.what_you_like, R.string.what_you_would_rather_avoid};
        return activity.getString(subtitles[type.ordinal()]);
    }

    @Override
    public Fragment createFragment(int position) {
        TabType type = getTabType(position);
        if (type == TabType.ACHIEVEMENTS) {
            // The achievements page gets the country code and user id through its factory; the
            // other pages get a Bundle instead.
            return AchievementsFragment.newInstance(ApiClient.getCountryCode(), CoreApplication.getUserId());
        }
        // Any type other than TRIED or LIKE gets a DislikeFragment.
        Fragment fragment = type == TabType.TRIED ? new TriedFragment() : type == TabType.LIKE ? new LikeFragment() : new DislikeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("object_type_id", objectType);
        arguments.putLong("arg_user_id", CoreApplication.getUserId());
        fragment.setArguments(arguments);
        return fragment;
    }
}
