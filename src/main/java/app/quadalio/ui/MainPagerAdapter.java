/*
 * Supplies the fragments of a four-page main pager and tracks which of them are live. The pager
 * calls instantiateItem and destroyItem, which keep the registered map in step, so
 * getRegisteredFragment and getFragment return a page's live fragment or null. The kind of
 * fragment on the first page depends on the market flag, which is read each time that page is
 * built. getItemPosition lets notifyDataSetChanged replace only that page when the flag no longer
 * matches, and clearFragments removes every registered fragment and then detaches the adapter.
 */
package app.quadalio.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.soltator.CoreApplication;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.ProfileFragment;
import com.soltator.fragments.TopListsFragment;
import com.soltator.marketsection.MerchandizingFragment;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

/** The main screen's four tabs: for you (or top lists), explore, friends and my profile. */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Maps a page index to its fragment; it holds a page only between instantiateItem and
     * destroyItem.
     */
    public final SparseArray<Fragment> registered = new SparseArray<>();
    /**
     * Read only in getItem when the first page is created as a market fragment, so a change
     * reaches only fragments made after it.
     */
    public MerchandizingFragment.TopShopItem topShopItem;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
    }

    /** The first tab is the market's "for you" page where the shop is open, else the top lists. */
    public static boolean isForYouEnabled() {
        return CoreApplication.isMarketEnabled();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (!isForYouEnabled()) {
                    return new TopListsFragment();
                }
                MerchandizingFragment market = new MerchandizingFragment();
                Bundle args = new Bundle();
                args.putSerializable("top_shop_item", topShopItem);
                market.setArguments(args);
                return market;
            case 1:
                return new WineExplorerFragment();
            case 2:
                return new HomeFeedFragment();
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    /** After notifyDataSetChanged only a first tab of the wrong kind is made again; the others keep their state (bands added). */
    @Override
    public int getItemPosition(Object object) {
        // Example: the market is on and the page holds a TopListsFragment, so this gives
        // POSITION_NONE; the pager then destroys the page and calls getItem(0), which now returns
        // a market fragment.
        return object instanceof MerchandizingFragment && !isForYouEnabled() || object instanceof TopListsFragment && isForYouEnabled()
                ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Super reuses a fragment restored from saved state or else calls getItem, so registering
        // here covers both paths.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registered.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registered.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registered.get(position);
    }

    public Fragment getFragment(int position) {
        return registered.get(position);
    }

    /** Drops the tabs' fragments, so that the pager makes new ones. */
    public void clearFragments(ViewPager viewPager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < registered.size(); i++) {
            transaction.remove(registered.valueAt(i));
        }
        // Committed at once so the fragments are gone before the adapter is detached; allowing
        // state loss lets this run after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        registered.clear();
        viewPager.setAdapter(null);
    }
}
