package app.quadalio.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.loading.LoadCallback;
import com.soltator.restmanager.vivinomodels.CartBackend;
import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import java.io.IOException;

/**
 * A band of a market list: one row, shown once load has fetched its content. A subclass's load
 * sets loadCallback and ends in onLoaded (or onLoadFinished) or onLoadFailed.
 */
public abstract class BaseBand<T extends RecyclerView.ViewHolder> extends RenderAdapter<T> {

    public FragmentActivity activity;
    public FragmentManager fragmentManager;
    public boolean loaded;
    public LoadCallback loadCallback;
    /** The cart the band is shown under, if any. */
    public CartBackend cart;

    public BaseBand(RenderContext renderContext) {
        super(renderContext);
    }

    public abstract void load(LoadCallback callback) throws IOException;

    @Override
    public int getItemCount() {
        return loaded ? 1 : 0;
    }

    /** The band's position in its list. */
    public int getPosition() {
        return parentAdapter.toGlobalPosition(this, 0);
    }

    public void onLoaded() {
        loaded = true;
        loadCallback.onLoaded(this);
    }

    public void onLoadFinished() {
        onLoaded();
    }

    public void setCart(CartBackend cart) {
        this.cart = cart;
    }

    public void bindCart(CartBackend cart) {
        setCart(cart);
    }

    public void onLoadFailed() {
        loaded = false;
        loadCallback.onLoadFailed(this);
    }
}
