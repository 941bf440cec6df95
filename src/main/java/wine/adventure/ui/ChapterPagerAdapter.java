/*
 * Pages through the chapters of one adventure, building one chapter fragment for each chapter of
 * the adventure looked up by id. The chapter list is read once, in the constructor. fragmentCache
 * maps each page position to its live fragment: instantiateItem fills it and destroyItem clears
 * it.
 */
package wine.adventure.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import adventure.manager.AdventureHelper;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    public long adventureId;
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public List<Chapter> chapters;

    public ChapterPagerAdapter(FragmentManager fragmentManager, Context context, long adventureId) {
        super(fragmentManager, 0);
        this.adventureId = adventureId;
        Adventure adventure = AdventureHelper.getInstance().getAdventure(adventureId);
        // If no adventure is found, chapters stays null and getCount returns 0, so getItem is
        // never asked for a page.
        if(adventure != null) {
            this.chapters = adventure.chapters;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The chapter number passed on is one-based, so page 0 opens chapter 1. The chapter id
        // comes from the same index.
        return WineAdventureChapterFragment.newInstance(adventureId, position + 1, chapters.get(position).id, false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache entry is dropped before the superclass destroys the page, so the cache only
        // holds pages that are still instantiated.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return (chapters != null) ? chapters.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the zero-based page index as text, for example "0" for the first chapter.
        return position + "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it already holds rather than one newly built by
        // getItem. Caching its result keeps fragmentCache pointing at the fragment actually shown.
        fragmentCache.put(position, (Fragment) super.instantiateItem(container, position));
        return fragmentCache.get(position);
    }
}
