/*
 * Opens a banner's link when its grid cell is tapped: the adapter hands over the enclosing
 * binder's context, which starts a VIEW intent for the parsed link. Any exception from starting
 * it, such as no app being able to handle the link, is logged under the binder's tag instead of
 * reaching the caller.
 */
package adventure.binder;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.soltator.models.BannerGrid;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerGridBinder.BannerAdapter bannerAdapter;
    public final BannerGrid.Banner banner;

    public BannerClickListener(BannerGridBinder.BannerAdapter bannerAdapter, BannerGrid.Banner banner) {
        this.bannerAdapter = bannerAdapter;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        BannerGridBinder.BannerAdapter bannerAdapter = this.bannerAdapter;
        BannerGrid.Banner banner = this.banner;
        try {
            bannerAdapter.binder.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(banner.link)));
        } catch (Exception e) {
            Log.e(BannerGridBinder.TAG, "Exception", e);
        }
    }
}
