/*
 * Stores vintages received from the server in the local database and derives display values from
 * stored or received vintages: image URIs, wine and winery names, region and country. saveVintage
 * is the one write path, and save, cacheVintage and prefetchVintage all go through it. It writes
 * the image first, then the winery, style and region before the wine, then the vintage, its
 * statistics under the vintage's id, and finally rebuilds the vintage's grape links. The name
 * helpers prefer the wine the server sent with a VintageBackend over the stored wine, while the
 * region helpers read only the stored wine. Every image location passes through
 * FilterManager.normalizeLocation, and a null result there gives a null Uri.
 */
package app.quadalio.helpers;

import android.net.Uri;

import app.database.DatabaseHelper;
import app.jobs.events.VintageChangedEvent;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeToVintage;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.views.PicassoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/** Static helpers of vintages: storing what the server sends, and their images and places. */
public class VintageHelper {

    /**
     * Stores the vintage with its image, its wine and the wine's winery and style; notify posts
     * a VintageChangedEvent after.
     */
    public static void saveVintage(VintageBackend vintage, boolean notify) {
        // A vintage without an id cannot key a row, so null or id-less input stores nothing and
        // posts no event.
        if (vintage == null || vintage.getId() == null) {
            return;
        }
        // The image is stored first and its location becomes the vintage's image id, so the
        // vintage row written below refers to it.
        if (vintage.image != null) {
            FilterManager.saveImage(vintage.image);
            vintage.setImage_id(vintage.image.getLocation());
        }
        WineBackend wine = vintage.wine;
        if (wine != null) {
            // The foreign key is copied from the nested wine before the vintage row is written;
            // with no nested wine, wine_id keeps whatever value it already had.
            vintage.wine_id = wine.getId();
            // Each related row's id is set on the wine before the wine itself is written, so the
            // stored wine points at the winery, style and region rows written here.
            if (wine.winery != null) {
                wine.winery_id = wine.winery.getId();
                DatabaseHelper.getWineryDao().insertOrReplace(wine.winery);
            }
            if (wine.style != null) {
                wine.style_id = wine.style.getId();
                DatabaseHelper.getWineStyleDao().insertOrReplace(wine.style);
            }
            if (wine.region != null) {
                wine.region_id = wine.region.getId();
                DatabaseHelper.getRegionDao().insertOrReplace(wine.region);
            }
            DatabaseHelper.getWineDao().insertOrReplace(wine);
        }
        // insertOrReplace overwrites any stored vintage with the same id.
        DatabaseHelper.getVintageDao().insertOrReplace(vintage);
        if (vintage.statistics != null) {
            // Statistics take the vintage's id as their own, which gives one statistics row per
            // vintage.
            vintage.statistics.setId(vintage.getId());
            DatabaseHelper.daoSession.getVintageStatisticsDao().insertOrReplace(vintage.statistics);
        }
        if (vintage.grapes != null) {
            // Old links are deleted first so the loop leaves exactly the sent grapes. For example,
            // stored {1,2} and sent [2,3] leave {2,3}. A null list keeps the existing links, and
            // an empty list removes them all.
            DatabaseHelper.getGrapeToVintageDao().queryBuilder().where(GrapeToVintageDao.Properties.VintageId.eq(vintage.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            for (Grape grape : vintage.grapes) {
                DatabaseHelper.getGrapeDao().insertOrReplace(grape);
                GrapeToVintage link = new GrapeToVintage();
                link.grapeId = grape.getId();
                link.setVintageId(vintage.getId());
                DatabaseHelper.getGrapeToVintageDao().insert(link);
            }
        }
        // The event carries only the vintage id and is posted after every row above has been
        // written.
        if (notify) {
            EventBus.getDefault().post(new VintageChangedEvent(vintage.getId()));
        }
    }

    /** Stores the vintages (those of an order, OrderResultPublisher) without telling anyone. */
    public static void save(List<VintageBackend> vintages) {
        for (VintageBackend vintage : vintages) {
            // The list must not be null. Each vintage is stored with notify false, so saving a
            // list posts no VintageChangedEvent.
            saveVintage(vintage, false);
        }
    }

    /**
     * Gives the same result as saveVintage with the same arguments.
     */
    public static void cacheVintage(VintageBackend vintage, boolean notify) {
        saveVintage(vintage, notify);
    }

    /** Stores the vintage and loads its picture into the image cache. */
    public static void prefetchVintage(VintageBackend vintage, boolean notify) {
        saveVintage(vintage, notify);
        // The null checks are repeated because saveVintage returns silently on null. A vintage
        // with an image but no id still has its picture fetched.
        if (vintage != null && vintage.image != null) {
            PicassoHelper.fetch(vintage.image.getLocation());
        }
    }

    /** The stored rows of the vintages, in their order; vintages not stored are left out. */
    public static List<Vintage> toQuadalio(List<VintageBackend> vintages) {
        List<Vintage> stored = new ArrayList<>();
        for (int i = 0; vintages != null && i < vintages.size(); i++) {
            // Each row is reloaded by id, so the result holds the stored entities, not the server
            // objects; a null list gives an empty list.
            Vintage vintage = DatabaseHelper.getVintageDao().load(vintages.get(i).getId());
            if (vintage != null) {
                stored.add(vintage);
            }
        }
        return stored;
    }

    /** Whether the vintage is stored with its wine and the wine's winery. */
    public static boolean isDetailsComplete(Vintage vintage) {
        return vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null;
    }

    /**
     * A null image gives null; otherwise the location is normalized and then parsed.
     */
    public static Uri getImageUri(WineImage image) {
        return image == null ? null : uri(image.getLocation());
    }

    /** The vintage's picture; none for a vintage that is not stored. */
    public static Uri getImageUri(Vintage vintage) {
        return vintage == null ? null : getImageUri(vintage.getWineImage());
    }

    /**
     * Gives the same result as getImageUri(WineImage).
     */
    public static Uri getWineImageUri(WineImage image) {
        return getImageUri(image);
    }

    /**
     * Gives the same result as getImageUri(WineImage).
     */
    public static Uri wineImageUri(WineImage image) {
        return getImageUri(image);
    }

    /** The large picture of the bottle, else the picture as taken. */
    public static Uri getBottleShotUri(Vintage vintage) {
        WineImage image = vintage.getWineImage();
        // The vintage must not be null. The large variation is returned as it is, while the
        // fallback location goes through uri() and its normalization.
        return image == null ? null : image.getVariation_large() != null ? image.getVariation_large() : uri(image.getLocation());
    }

    public static Uri getLargeBottleImage(Vintage vintage) {
        return getBottleShotUri(vintage);
    }

    /**
     * Gives the same result as getImageUri(Vintage), except that a null vintage throws here
     * instead of giving null.
     */
    public static Uri getLabelImage(Vintage vintage) {
        return getImageUri(vintage.getWineImage());
    }

    public static Uri imageUri(ImageVariations variations) {
        return variations == null ? null : uri(variations.large);
    }

    public static Uri fallbackImageUri(ImageVariations variations) {
        return variations == null ? null : uri(variations.small_square);
    }

    /**
     * The large variation is preferred whenever it normalizes to a Uri. For example, with large
     * null and small_square set, the small square picture is returned.
     */
    public static Uri resolveVariations(ImageVariations variations) {
        Uri large = imageUri(variations);
        return large != null ? large : fallbackImageUri(variations);
    }

    public static CharSequence wineName(Vintage vintage) {
        Wine wine = wineOf(vintage);
        // The vintage must not be null, because both wineOf and the fallback call it. A wine with
        // no name falls back to the vintage's own name.
        return wine != null && wine.getName() != null ? wine.getName() : vintage.getName();
    }

    public static CharSequence wineryName(Vintage vintage) {
        // When a VintageBackend has a nested wine, that wine's winery is used even if it is null;
        // the stored winery is read only when no wine was sent.
        Winery winery = vintage instanceof VintageBackend && ((VintageBackend) vintage).wine != null
                ? ((VintageBackend) vintage).wine.winery
                : vintage.getLocal_wine() == null ? null : vintage.getLocal_wine().getLocal_winery();
        return winery == null ? null : winery.getName();
    }

    /** The wine of a vintage: the one the server sent with it, else the stored one. */
    private static Wine wineOf(Vintage vintage) {
        return vintage instanceof VintageBackend && ((VintageBackend) vintage).wine != null ? ((VintageBackend) vintage).wine : vintage.getLocal_wine();
    }

    /** The region of the wine, else of its winery. */
    public static String getRegion(Vintage vintage) {
        Region region = region(vintage);
        return region == null ? null : region.getName();
    }

    /** The country code of the wine's region, else of its winery's region. */
    public static String getCountry(Vintage vintage) {
        Region region = region(vintage);
        return region == null ? null : region.getCountry();
    }

    public static String getCountryName(Vintage vintage) {
        String country = getCountry(vintage);
        // A locale with an empty language and this country code gives the country's name in the
        // default locale's language, e.g. "FR" gives "France" on an English device.
        return country == null ? null : new Locale("", country).getDisplayCountry();
    }

    private static Region region(Vintage vintage) {
        // Only the stored wine is read, also for a VintageBackend. Its own region is checked
        // first, then its winery's region.
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        if (wine == null) {
            return null;
        }
        if (wine.getLocal_region() != null) {
            return wine.getLocal_region();
        }
        return wine.getLocal_winery() == null ? null : wine.getLocal_winery().getLocal_region();
    }

    private static Uri uri(String location) {
        // A location that normalizes to null yields null instead of being parsed.
        String url = FilterManager.normalizeLocation(location);
        return url == null ? null : Uri.parse(url);
    }
}
