/*
 * Builds one merged list from chapter content items by sending each item to a binder chosen by its
 * ItemType. The constructor creates one binder per supported type and registers it in the
 * inherited binders map under that type. dispatchItem appends the item's type to itemTypes, which
 * maps each adapter position to a type, and adds the item to the chosen binder's own list. The
 * merged adapter reads itemTypes back through getEnumFromPosition. applyReviewUpdate pushes review
 * state into the two vintage binders, and findPosition maps a type to the global position of its
 * binder's first item.
 */
package wine.adventure.ui;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.recycler.merge.EnumMapAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.ArrayList;
import java.util.List;

import market.explore.AdventureListener;
import adventure.binder.BannerGridBinder;
import adventure.binder.BaseChapterBinder;
import adventure.binder.ExploreBandBinder;
import adventure.binder.ExploreBinder;
import adventure.binder.FooterChallengeInfoBinder;
import adventure.binder.HeaderBinder;
import adventure.binder.ImageBinder;
import adventure.binder.LineBreakBinder;
import adventure.binder.NextChallengeHintBinder;
import adventure.binder.OneVintageBinder;
import adventure.binder.PrefaceBinder;
import adventure.binder.QuizBinder;
import adventure.binder.SlideshowBinder;
import adventure.binder.TextContentBinder;
import adventure.binder.TopListBinder;
import adventure.binder.WineBandBinder;
import adventure.binder.WinerySponsorHeaderBinder;
import app.quadalio.helpers.AdventureSession;

/**
 * Binders are exposed as public final fields so callers can reach a specific section directly, for
 * example the vintage binders that applyReviewUpdate updates.
 */
public class AdventureItemAdapter extends EnumMapAdapter {

    public final ImageBinder imageBandDelegate;
    public final HeaderBinder headerBandDelegate;
    public final ExploreBinder exploreDelegate;
    public final OneVintageBinder oneVintageDelegate;
    public final TopListBinder topListBandDelegate;
    public final ExploreBandBinder exploreBandDelegate;
    public final PrefaceBinder prefaceDelegate;
    public final LineBreakBinder lineBreakDelegate;
    public final TextContentBinder defaultDelegate;
    public final WinerySponsorHeaderBinder wineryHeaderDelegate;
    public final QuizBinder takeQuizDelegate;
    public final WineBandBinder wineBandDelegate;
    public final BannerGridBinder bannerGridDelegate;
    public final SlideshowBinder slideshowDelegate;
    /**
     * Holds one ItemType per adapter position, in insertion order. The 50 is only the starting
     * capacity, and the list grows past it.
     */
    public final List<ItemType> itemTypes = new ArrayList<>(50);
    public final NextChallengeHintBinder nextChallengeHintDelegate;
    public final FooterChallengeInfoBinder footerChallengeDelegate;

    public AdventureItemAdapter(Context context, FragmentManager fragmentManager, AdventureListener adventureListener, AdventureSession adventureSession,
                                String adventureTrackingName, ItemTypeListener listener) {
        // Item ids are the positions themselves (see getItemId), so an id follows its slot and not
        // its item.
        setHasStableIds(true);
        slideshowDelegate = new SlideshowBinder(this, context, fragmentManager, adventureSession);
        // Each binder is put into binders under its ItemType. findPosition looks binders up with the
        // same key.
        binders.put(ItemType.SLIDESHOW, slideshowDelegate);
        bannerGridDelegate = new BannerGridBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.BANNER_GRID, bannerGridDelegate);
        headerBandDelegate = new HeaderBinder(this, context, fragmentManager, adventureSession, listener);
        binders.put(ItemType.HEADER_BAND, headerBandDelegate);
        imageBandDelegate = new ImageBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.IMAGE_BAND, imageBandDelegate);
        exploreDelegate = new ExploreBinder(this, context, fragmentManager, adventureSession, adventureListener);
        binders.put(ItemType.EXPLORE, exploreDelegate);
        oneVintageDelegate = new OneVintageBinder(this, context, fragmentManager, adventureSession, adventureListener);
        binders.put(ItemType.ONE_VINTAGE, oneVintageDelegate);
        topListBandDelegate = new TopListBinder(this, context, fragmentManager, adventureSession, adventureListener);
        binders.put(ItemType.TOP_LIST_BAND, topListBandDelegate);
        exploreBandDelegate = new ExploreBandBinder(this, context, fragmentManager, adventureSession, adventureListener, adventureTrackingName);
        binders.put(ItemType.EXPLORE_BAND, exploreBandDelegate);
        lineBreakDelegate = new LineBreakBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.LINE_BREAK, lineBreakDelegate);
        prefaceDelegate = new PrefaceBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.PREFACE, prefaceDelegate);
        wineryHeaderDelegate = new WinerySponsorHeaderBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.WINERY_SPONSOR_HEADER, wineryHeaderDelegate);
        takeQuizDelegate = new QuizBinder(this, context, fragmentManager, adventureSession, adventureListener);
        binders.put(ItemType.TAKE_QUIZ, takeQuizDelegate);
        wineBandDelegate = new WineBandBinder(this, context, fragmentManager, adventureSession, adventureListener);
        binders.put(ItemType.WINE_BAND, wineBandDelegate);
        defaultDelegate = new TextContentBinder(this, context, fragmentManager, adventureSession);
        // dispatchItem sends any type that has no case of its own to this binder as well.
        binders.put(ItemType.DEFAULT, defaultDelegate);

        footerChallengeDelegate = new FooterChallengeInfoBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.FOOTER_CHALLENGE_INFO, footerChallengeDelegate);
        nextChallengeHintDelegate = new NextChallengeHintBinder(this, context, fragmentManager, adventureSession);
        binders.put(ItemType.NEXT_CHALLENGE_HINT, nextChallengeHintDelegate);
    }

    @Override
    public Enum getEnumFromOrdinal(int position) {
        // The argument is used as an ItemType ordinal. A value outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException.
        return ItemType.values()[position];
    }

    @Override
    public Enum getEnumFromPosition(int position) {
        ItemType result = null;
        // A position of -1 only logs a warning and returns null, so callers must handle a null
        // type. Any other out-of-range position throws from itemTypes.get.
        if (position == -1) {
            CoreApplication.instance.logWarning("We need a position!");
        } else {
            result = itemTypes.get(position);
        }
        return result;
    }

    /**
     * The type is recorded at adapter position i. The item goes into the binder's own list at
     * index 0 when its host is empty, otherwise at the index from host.toDataPosition(i).
     */
    public void addItem(int position, ChapterContentItemBase item, BaseChapterBinder delegate, ItemType type) {
        itemTypes.add(position, type);
        delegate.items.add(delegate.host.getItemCount() == 0 ? 0 : delegate.host.toDataPosition(position), item);
    }

    public void dispatchItem(ChapterContentItemBase item) {
        // Using the current size as the position always appends. For example, after three items
        // the fourth is recorded at position 3.
        int position = itemTypes.size();
        // A null item.type makes this enum switch throw NullPointerException before any item is
        // added.
        switch (item.type) {
            case EXPLORE:
                addItem(position, item, exploreDelegate, item.type);
                break;
            case ONE_VINTAGE:
                addItem(position, item, oneVintageDelegate, item.type);
                break;
            case TOP_LIST_BAND:
                addItem(position, item, topListBandDelegate, item.type);
                break;
            case EXPLORE_BAND:
                addItem(position, item, exploreBandDelegate, item.type);
                break;
            case BANNER_GRID:
                addItem(position, item, bannerGridDelegate, item.type);
                break;
            case SLIDESHOW:
                addItem(position, item, slideshowDelegate, item.type);
                break;
            case PREFACE:
                addItem(position, item, prefaceDelegate, item.type);
                break;
            case WINERY_SPONSOR_HEADER:
                addItem(position, item, wineryHeaderDelegate, item.type);
                break;
            case HEADER_BAND:
                addItem(position, item, headerBandDelegate, item.type);
                break;
            case IMAGE_BAND:
                addItem(position, item, imageBandDelegate, item.type);
                break;
            case TAKE_QUIZ:
                addItem(position, item, takeQuizDelegate, item.type);
                break;
            case WINE_BAND:
                addItem(position, item, wineBandDelegate, item.type);
                break;
            case LINE_BREAK:
                addItem(position, item, lineBreakDelegate, item.type);
                break;
            case FOOTER_CHALLENGE_INFO:
                addItem(position, item, footerChallengeDelegate, item.type);
                break;
            case NEXT_CHALLENGE_HINT:
                addItem(position, item, nextChallengeHintDelegate, item.type);
                break;
            // DEFAULT and every type without its own case are recorded as DEFAULT, not as their
            // real type, so getEnumFromPosition reports DEFAULT for them.
            case DEFAULT:
            default:
                addItem(position, item, defaultDelegate, ItemType.DEFAULT);
                break;
        }

    }

    public void addItems(List<ChapterContentItemBase> items) {
        // Items are dispatched in list order, so list order becomes adapter order after any items
        // already present.
        for (ChapterContentItemBase item : items) {
            dispatchItem(item);
        }
    }

    /**
     * Stores the new review of a vintage in the vintage binders, or marks the vintage
     * as pending, and then refreshes those binders.
     *
     * @param vintageId    vintage id of the review in question
     * @param winsterVote  whether a review result is given
     * @param reviewResult the new review result
     */
    public void applyReviewUpdate(long vintageId, boolean winsterVote, ReviewBackend reviewResult) {
        // The same update goes to both vintage binders so that both show the same review state.
        // When winsterVote is false, reviewResult is not read and only the id is marked pending.
        if (winsterVote) {
            oneVintageDelegate.reviewCache.put(vintageId, reviewResult);
            exploreDelegate.reviewCache.put(vintageId, reviewResult);
        } else {
            oneVintageDelegate.pendingIds.add(vintageId);
            exploreDelegate.pendingIds.add(vintageId);
        }

        // Both binders are refreshed on either branch.
        oneVintageDelegate.notifyDataSetChanged();
        exploreDelegate.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * toGlobalPosition with data index 0 gives the adapter position of the binder's first item.
     * Any exception during the lookup becomes null, so callers must check for null.
     */
    public Integer findPosition(ItemType type) {
        Integer result;
        try {
            result = toGlobalPosition(binders.get(type), 0);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Only HeaderBinder receives this listener in the constructor.
     */
    public interface ItemTypeListener {
        void onItemTypeSelected(ItemType itemType);
    }
}
