/*
 * Extends Winery with the image, region and country the server embeds, and makes getLocal_region
 * return that region whenever it is non-null, before the inherited one.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.Winery;

/** A winery. */
public class WineryBackend extends Winery {
    public WineImage image;
    public Region region;
    public String country;

    public WineImage getWineImage() {
        return image;
    }

    /** The region the server gave, else the stored one. */
    @Override
    public Region getLocal_region() {
        return region != null ? region : super.getLocal_region();
    }
}
