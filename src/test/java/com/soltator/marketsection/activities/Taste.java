package com.soltator.marketsection.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.workers.QueuedWork;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For the taste tests: the signed-in user, a local catalogue, and waiting for answers. */
public final class Taste {

    /** Signs Anna in and stores two styles, two regions and two grapes of the server's catalogue on the device. */
    public static void setUp() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        for (String[] row : new String[][] {{"1", "Napa Valley Cabernet Sauvignon"}, {"2", "Burgundy Pinot Noir"}}) {
            WineStyle style = new WineStyle();
            style.id = Long.valueOf(row[0]);
            style.name = row[1];
            style.country = row[0].equals("1") ? "us" : "fr";
            DatabaseHelper.getWineStyleDao().insertOrReplace(style);
        }
        for (String[] row : new String[][] {{"2", "Burgundy"}, {"1", "Napa Valley"}}) {
            Region region = new Region();
            region.id = Long.valueOf(row[0]);
            region.name = row[1];
            DatabaseHelper.getRegionDao().insertOrReplace(region);
        }
        for (String[] row : new String[][] {{"2", "Pinot Noir"}, {"5", "Chardonnay"}}) {
            Grape grape = new Grape();
            grape.id = Long.valueOf(row[0]);
            grape.name = row[1];
            DatabaseHelper.getGrapeDao().insertOrReplace(grape);
        }
    }

    /** Runs the main looper (animations included) until the condition holds, for up to 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Timed out");
        }
    }
}
