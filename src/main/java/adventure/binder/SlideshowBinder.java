/*
 * Shows a slideshow item as a horizontally paging list of images. createViewHolder builds each row
 * once: it inflates the layout, gives the inner RecyclerView a new SlideshowImageAdapter, and
 * attaches a pager indicator and a PagerSnapHelper to that list. bindViewHolder then only swaps
 * the URL list inside that adapter, so binding depends on createViewHolder having installed it.
 * The adapter loads each URL into its ImageView with Picasso.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

import com.soltator.models.Slideshow;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class SlideshowBinder extends BaseChapterBinder {

  private static Pattern pattern = Pattern.compile("(\\d+)x(\\d+).(.*)");

  public SlideshowBinder(app.recycler.composite.RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
    super(renderContext, context, fragmentManager, adventureSession);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    SlideshowViewHolder slideshowViewHolder = (SlideshowViewHolder) viewHolder;
    Slideshow slideshow = (Slideshow) items.get(position);
    // The adapter comes from createViewHolder; a holder whose list had no adapter would make
    // getAdapter return null and the next lines throw.
    SlideshowImageAdapter adapter = ((SlideshowImageAdapter)slideshowViewHolder.recyclerView.getAdapter());
    List<String> images = slideshow.images;
    // Clearing before adding makes the adapter hold exactly this slideshow's URLs; without it a
    // recycled row would keep the previous slideshow's images in front. A null images list makes
    // addAll throw NullPointerException.
    adapter.images.clear();
    adapter.images.addAll(images);
    // The whole list may differ from the last bind, so every page is redrawn.
    adapter.notifyDataSetChanged();
  }

  public static class SlideshowViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView recyclerView;
    public final ScrollingPagerIndicator pagerIndicator;

    public SlideshowViewHolder(View view) {
      super(view);
      recyclerView = (RecyclerView) view.findViewById(R.id.images);
      pagerIndicator = (ScrollingPagerIndicator) view.findViewById(R.id.indicator);
    }
  }

  public static class SlideshowImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public SlideshowImageViewHolder(View view) {
      super(view);
      image = (ImageView) view.findViewById(R.id.image);
    }
  }

  /**
   * The images list is final but mutable, and the outer binder fills it; getItemCount reads its
   * size, so an empty list shows no pages.
   */
  public static class SlideshowImageAdapter extends RecyclerView.Adapter {
    public final List<String> images = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);

      View imageView = inflater.inflate(R.layout.slideshow_item, parent, false);
      return new SlideshowImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      SlideshowImageViewHolder imageViewHolder = (SlideshowImageViewHolder) holder;
      String imageUrl = images.get(position);
      com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(imageUrl);
      // fit sizes the request to the ImageView's measured size, and centerCrop then fills that
      // area, cropping what overflows.
      request.fit();
      request.centerCrop();
      // The null callback means no hook runs on success or error.
      request.into(imageViewHolder.image, null);
    }

    @Override
    public int getItemCount() {
      return images.size();
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.slideshow_binder_item, parent, false);
    SlideshowViewHolder slideshowViewHolder = new SlideshowViewHolder(v);
    RecyclerView recyclerView = slideshowViewHolder.recyclerView;
    SlideshowImageAdapter slideshowImageAdapter = new SlideshowImageAdapter();
    recyclerView.setAdapter(slideshowImageAdapter);

    ScrollingPagerIndicator indicator = slideshowViewHolder.pagerIndicator;
    // The indicator follows the RecyclerView's scrolling to mark the current page.
    indicator.attachToPager(recyclerView, new ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher());
    // The snap helper makes each swipe settle on a single page, which gives the list its pager
    // behaviour.
    new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);

    return slideshowViewHolder;
  }
}
