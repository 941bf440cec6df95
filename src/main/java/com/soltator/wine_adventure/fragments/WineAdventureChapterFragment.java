/*
 * Builds one chapter's page as a RecyclerView of ChapterContentItemBase items for
 * AdventureItemAdapter. The arguments from newInstance name the adventure and chapter;
 * onViewCreated looks the chapter up by id in the helper's adventure, and items() turns it into a
 * header, the content, quiz bands, an optional next-chapter hint and a footer. addText splits
 * markdown from Default items into text, image and line-break items with commonmark, using block
 * source spans. The fragment also serves the adapter's scroll requests (onItemTypeSelected) and
 * sends add-to-cart actions to analytics.
 */
package com.soltator.wine_adventure.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.manager.AdventureHelper;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.Default;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.FooterChallengeInfoBand;
import com.soltator.wine_adventure.models.HeaderBand;
import com.soltator.wine_adventure.models.ImageBand;
import com.soltator.wine_adventure.models.NextChallengeHintBand;
import com.soltator.wine_adventure.models.Preface;
import com.soltator.wine_adventure.models.TakeQuizBand;

import java.util.ArrayList;
import java.util.List;

import market.explore.AdventureListener;

import org.commonmark.node.Image;
import org.commonmark.node.Node;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SourceSpan;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.IncludeSourceSpans;
import org.commonmark.parser.Parser;

import wine.adventure.ui.AdventureItemAdapter;

/**
 * One chapter: its header, then (once unlocked) its text, pictures and wines, its quizzes, the
 * way to the next chapter and its challenges.
 */
public class WineAdventureChapterFragment extends Fragment implements AdventureItemAdapter.ItemTypeListener, AdventureListener {

    /**
     * Block source spans give each parsed block its line and column ranges, so addText can copy
     * the block's own markdown instead of rendering it.
     */
    private static final Parser PARSER = Parser.builder().includeSourceSpans(IncludeSourceSpans.BLOCKS).build();

    public long adventureId;
    public int chapterNumber;
    public RecyclerView recyclerView;
    public AdventureItemAdapter adapter;

    /** chapterNumber counts from 1; scrollToChallenges opens the chapter at its challenges. */
    public static Fragment newInstance(long adventureId, int chapterNumber, long chapterId, boolean scrollToChallenges) {
        Bundle args = new Bundle();
        args.putLong("adventure_id", adventureId);
        args.putInt("chapter_number", chapterNumber);
        args.putLong("chapter_id", chapterId);
        args.putBoolean("scroll_to_challenges", scrollToChallenges);
        Fragment fragment = new WineAdventureChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wine_adventure_chapter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adventureId = requireArguments().getLong("adventure_id");
        chapterNumber = requireArguments().getInt("chapter_number");
        long chapterId = requireArguments().getLong("chapter_id");
        Adventure adventure = AdventureHelper.getInstance().getAdventure(adventureId);
        Chapter chapter = null;
        // Keeps the last chapter whose id matches.
        for (Chapter c : adventure.chapters) {
            chapter = c.id == chapterId ? c : chapter;
        }
        recyclerView = view.findViewById(R.id.chapter_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdventureItemAdapter(requireActivity(), getChildFragmentManager(), this, AdventureSession.WINE_ADVENTURE,
                adventure.name, this);
        adapter.addItems(items(chapter));
        recyclerView.setAdapter(adapter);
        // Runs after the adapter holds its items, so findPosition can find the footer row.
        if (requireArguments().getBoolean("scroll_to_challenges")) {
            onItemTypeSelected(ItemType.FOOTER_CHALLENGE_INFO);
        }
    }

    /** Back from a quiz, the challenges show what is done. */
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows from the same items; the list itself is not rebuilt.
        adapter.notifyDataSetChanged();
    }

    public List<ChapterContentItemBase> items(Chapter chapter) {
        List<ChapterContentItemBase> items = new ArrayList<>();
        items.add(new HeaderBand(adventureId, chapterNumber, chapter));
        // Locked chapter: only Preface items stay. Unlocked: Default text is expanded by addText,
        // everything else is kept as is. Example: content [Preface, Default, WineBand] gives
        // [header, preface] when locked, and [header, preface, text blocks…, WineBand, …] when
        // unlocked.
        for (ChapterContentItemBase item : chapter.content != null ? chapter.content : new ArrayList<ChapterContentItemBase>()) {
            if (item instanceof Default && chapter.unlocked) {
                addText(items, ((Default) item).text);
            } else if (item instanceof Preface || chapter.unlocked) {
                items.add(item);
            }
        }
        // A locked chapter ends after its header and prefaces: no quiz bands, hint or footer.
        if (!chapter.unlocked) {
            return items;
        }
        for (Challenge challenge : chapter.challenges != null ? chapter.challenges : new ArrayList<Challenge>()) {
            // Only challenges with the QUIZ action get a button band here.
            if (Challenge.Action.QUIZ.equals(challenge.action)) {
                items.add(new TakeQuizBand(adventureId, chapter.id, challenge));
            }
        }
        // The hint appears only when the helper has a chapter after chapterNumber, so the last
        // chapter gets none.
        if (AdventureHelper.getInstance().getNextChapter(adventureId, chapterNumber) != null) {
            items.add(new NextChallengeHintBand(adventureId, chapterNumber, chapter));
        }
        items.add(new FooterChallengeInfoBand(adventureId, chapter));
        return items;
    }

    /** Markdown text, block by block: a paragraph of just a picture is a picture, a rule a line break. */
    public static void addText(List<ChapterContentItemBase> items, String markdown) {
        // The limit of -1 keeps trailing empty lines, so span line indexes match the array; e.g.
        // "a\n\nb" gives ["a", "", "b"]. Null markdown becomes "" here and in the parse below
        // alike.
        String[] lines = (markdown != null ? markdown : "").split("\n", -1);
        for (Node block = PARSER.parse(markdown != null ? markdown : "").getFirstChild(); block != null; block = block.getNext()) {
            // "![x](u)" alone in a paragraph becomes an ImageBand; "see ![x](u)" has a text node
            // first and stays text.
            if (block instanceof Paragraph && block.getFirstChild() instanceof Image && block.getFirstChild().getNext() == null) {
                items.add(new ImageBand(block.getFirstChild()));
            } else if (block instanceof ThematicBreak) {
                items.add(new ChapterContentItemBase(ItemType.LINE_BREAK));
            } else {
                StringBuilder text = new StringBuilder();
                for (SourceSpan span : block.getSourceSpans()) {
                    text.append(text.length() > 0 ? "\n" : "")
                            .append(lines[span.getLineIndex()], span.getColumnIndex(), span.getColumnIndex() + span.getLength());
                }
                Default item = new Default();
                item.type = ItemType.DEFAULT;
                item.text = text.toString();
                items.add(item);
            }
        }
    }

    @Override
    public void onItemTypeSelected(ItemType itemType) {
        // Null when no item has that type (e.g. a locked chapter has no footer), and then nothing
        // scrolls.
        Integer position = adapter.findPosition(itemType);
        if (position != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onAdded() {
        // Tagged with the adventure and chapter number so the action can be traced to its chapter.
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ADVENTURE_CHAPTER_ACTION,
                "action", "add_to_cart", "adventure_id", adventureId, "chapter_number", chapterNumber);
    }
}
