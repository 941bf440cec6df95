package app.quadalio.loading;

import app.quadalio.market.bands.BaseBand;

/** Told when a band has loaded its content or failed to. */
public interface LoadCallback {

    void onLoaded(BaseBand band);

    void onLoadFailed(BaseBand band);
}
