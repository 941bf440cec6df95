package app.quadalio.helpers;

import android.net.Uri;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import app.data.reviews.ReviewStore;

/** Static helpers of the user's wines (user vintages): storing what the server sends, and counts. */
public class ImageUriResolver {
    public static void saveUserVintage(UserVintageBackend userVintage) {
        saveUserVintage(userVintage, false);
    }

    /**
     * Stores a user vintage from the server with its vintage, over the local row that has its
     * local id, else its server id; withReview stores its review too.
     */
    public static void saveUserVintage(UserVintageBackend userVintage, boolean withReview) {
        UserVintage stored = userVintage.getLocal_id() != null ? DatabaseHelper.getUserVintageDao().load(userVintage.getLocal_id())
                : DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.Id.eq(userVintage.getId())).limit(1).unique();
        if (stored != null) {
            // What only this device knows stays: the scan, the place, the price paid, the review.
            userVintage.setLocal_id(stored.getLocal_id());
            userVintage.local_label_id = stored.getLocal_label_id();
            userVintage.scan_location_id = stored.scan_location_id;
            userVintage.price_id = stored.price_id;
            userVintage.review_id = userVintage.review_id != null ? userVintage.review_id : stored.getReview_id();
            userVintage.drinking_window_id = userVintage.drinking_window_id != null ? userVintage.drinking_window_id : stored.drinking_window_id;
        }
        if (userVintage.vintage != null) {
            VintageHelper.saveVintage(userVintage.vintage, false);
        }
        ReviewBackend review = userVintage.review;
        if (withReview && review != null) {
            Vintage vintage = DatabaseHelper.getVintageDao().load(userVintage.getVintage_id());
            ReviewStore.saveReview(review, userVintage.user_id, vintage == null ? null : vintage.getWine_id(), false);
            userVintage.setLocal_review(review);
        }
        DatabaseHelper.getUserVintageDao().insertOrReplace(userVintage);
    }

    public static void resolve(UserVintageBackend userVintage) {
        saveUserVintage(userVintage, false);
    }

    public static void resolveAndStore(UserVintageBackend userVintage, boolean withReview) {
        saveUserVintage(userVintage, withReview);
    }

    /** A new wine of the signed-in user for a scanned label, stored. */
    public static UserVintage createUserVintage(LabelScan labelScan, Long vintageId) {
        UserVintage userVintage = new UserVintage();
        userVintage.setUser_id(CoreApplication.getUserId());
        userVintage.vintage_id = vintageId;
        userVintage.local_label_id = labelScan.getLocal_id();
        userVintage.scanned_at = System.currentTimeMillis();
        DatabaseHelper.getUserVintageDao().insert(userVintage);
        return userVintage;
    }

    public static String getRegion(UserVintage userVintage) {
        return VintageHelper.getRegion(userVintage.getLocal_vintage());
    }

    public static String getCountry(UserVintage userVintage) {
        return VintageHelper.getCountry(userVintage.getLocal_vintage());
    }

    public static boolean isWishlisted(UserVintage userVintage, Vintage vintage) {
        return userVintage != null && userVintage.wishlisted_at != null && vintage != null
                && vintage.getId().equals(userVintage.getVintage_id());
    }

    /** The picture of the user's wine: its label scan's, else its vintage's. */
    public static Uri resolveUri(UserVintage userVintage) {
        LabelScan labelScan = userVintage.getLabelScan();
        if (labelScan != null && labelScan.getWineImage() != null) {
            return VintageHelper.getImageUri(labelScan.getWineImage());
        }
        return userVintage.getLocal_vintage() == null ? null : VintageHelper.getImageUri(userVintage.getLocal_vintage());
    }

    /** How many wines the user has. */
    public static int getUserWineCount(long userId) {
        return (int) DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.User_id.eq(userId)).count();
    }

    /** How many of the user's wines have their vintage stored here. */
    public static Integer countDownloadedWines(long userId) {
        int count = 0;
        for (UserVintage userVintage : DatabaseHelper.getUserVintageDao().queryBuilder()
                .where(UserVintageDao.Properties.User_id.eq(userId)).list()) {
            count += userVintage.getLocal_vintage() != null ? 1 : 0;
        }
        return count;
    }
}
