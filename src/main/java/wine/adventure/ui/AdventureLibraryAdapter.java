/*
 * Builds a merged list with four fixed sections: a header followed by three adventure sections for
 * active, available and coming-soon adventures. Each adventure section is a LibraryAdventureItem
 * with its own badge icon, title string and subtitle string. The order of the adapters.add calls
 * is the order in which the sections appear. Each section receives this adapter and the activity.
 */
package wine.adventure.ui;

import android.app.Activity;

import app.recycler.merge.MergedAdapter;

import com.soltator.wine_adventure.R;

import wine.adventure.library.LibraryAdventureItem;
import wine.adventure.library.LibraryHeaderItem;

public class AdventureLibraryAdapter extends MergedAdapter {

    public final LibraryHeaderItem headerItem;
    public final LibraryAdventureItem activeAdventureItem;
    public final LibraryAdventureItem availableAdventureItem;
    public final LibraryAdventureItem comingSoonAdventureItem;

    public AdventureLibraryAdapter(Activity activity) {
        // Header
        headerItem = new LibraryHeaderItem(this, activity);
        // The header is added first, so it sits above all three adventure sections.
        adapters.add(headerItem);

        // Active ad.
        activeAdventureItem = new LibraryAdventureItem(this, activity,
                R.drawable.ic_badge_wa_adventure_36dp,
                R.string.wine_adventure_library_active_adventure_title,
                R.string.wine_adventure_library_active_adventure_subtitle);
        adapters.add(activeAdventureItem);

        // Available ad.
        availableAdventureItem = new LibraryAdventureItem(this, activity,
                R.drawable.ic_badge_wa_unlocked_36dp,
                R.string.wine_adventure_library_available_adventure_title,
                R.string.wine_adventure_library_available_adventure_subtitle);
        adapters.add(availableAdventureItem);

        // Coming Soon ad.
        comingSoonAdventureItem = new LibraryAdventureItem(this, activity,
                R.drawable.ic_badge_wa_locked_36dp,
                R.string.wine_adventure_library_coming_soon_adventure_title,
                R.string.wine_adventure_library_coming_soon_adventure_subtitle);
        // The coming-soon section is added last, so it ends the list.
        adapters.add(comingSoonAdventureItem);
    }
}
