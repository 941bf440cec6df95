package app.shop.wine.clubs.config;

import com.soltator.CoreApplication;

/** Wine clubs are offered where the shop is open. */
public class WineClubConfig {
    public static boolean isEnabled() {
        return CoreApplication.isMarketEnabled();
    }
}
