/*
 * Runs a chapter's quiz challenge, passed in the intent as a serialized Challenge, in a ViewPager2
 * whose pages come from QuizChapterAdapter: one per question and a result page at index
 * questions.length. The activity is both the adapter's callback and its option listener, so each
 * answer lands in onOptionSelected. That method records the answer and refreshes the question's
 * page and the result page. Once every question has an answer and the right ones reach
 * answersRequired, completeChallenge is called, at most once per activity, guarded by
 * progressSaved. startOver clears the answers but leaves that flag set.
 */
package com.soltator.wine_adventure.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import adventure.manager.AdventureHelper;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.wine_adventure.R;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import wine.adventure.ui.QuizChapterAdapter;
import wine.adventure.ui.QuizOptionAdapter;

/**
 * A chapter's quiz challenge: one page per question, then the result. Enough right answers
 * complete the challenge, and the progress goes to the server.
 */
public class QuizActivity extends AppCompatActivity implements QuizChapterAdapter.QuizCallback, QuizOptionAdapter.OptionSelectionListener {

    public long adventureId;
    public long chapterId;
    public Challenge challenge;
    public final AtomicBoolean passRecorded = new AtomicBoolean();
    public final AtomicBoolean failRecorded = new AtomicBoolean();
    /**
     * Set the first time the pass condition holds, so changing answers after passing never calls
     * completeChallenge again.
     */
    public final AtomicBoolean progressSaved = new AtomicBoolean();
    /**
     * Keyed by object identity; answering the same question twice replaces its option, so size
     * counts questions answered, not taps.
     */
    public final Map<Question, Option> selectedOptions = new IdentityHashMap<>();
    public ViewPager2 pager;
    public QuizChapterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        adventureId = getIntent().getLongExtra("ARG_ADVENTURE_ID", 0);
        chapterId = getIntent().getLongExtra("ARG_CHAPTER_ID", 0);
        challenge = (Challenge) getIntent().getSerializableExtra("ARG_CHALLENGE");
        setTitle(challenge.description);
        pager = findViewById(R.id.quiz_pager);
        // A challenge without questions gets an empty array, so the adapter and the loops over
        // adapter.questions never see null.
        adapter = new QuizChapterAdapter(this, challenge, challenge.questions != null ? challenge.questions : new Question[0], this, this);
        pager.setAdapter(adapter);
    }

    public Option getSelectedOption(Question question) {
        return selectedOptions.get(question);
    }

    public int getCorrectAnswersCount() {
        int count = 0;
        // One option per answered question; e.g. three answers with two marked correct give 2.
        for (Option option : selectedOptions.values()) {
            count += option.correct ? 1 : 0;
        }
        return count;
    }

    /** Shows the answer's message; once every question has one and enough are right, the challenge is done. */
    @Override
    public void onOptionSelected(Question question, Option option) {
        selectedOptions.put(question, option);
        for (int i = 0; i < adapter.questions.length; i++) {
            // Identity match, the same key rule as selectedOptions, to find the answered
            // question's page.
            if (adapter.questions[i] == question) {
                adapter.notifyItemChanged(i);
            }
        }
        // The result page follows the last question; with 5 questions it is at index 5.
        adapter.notifyItemChanged(adapter.questions.length);
        // Example: 4 questions and answersRequired 3. The fourth answer with 3 correct completes
        // the challenge; with 2 correct nothing is sent. getAndSet lets only the first pass
        // through.
        if (selectedOptions.size() == adapter.questions.length && getCorrectAnswersCount() >= challenge.answersRequired
                && !progressSaved.getAndSet(true)) {
            AdventureHelper.getInstance().completeChallenge(adventureId, challenge.id);
        }
    }

    /** Clears the answers and goes back to the first question. */
    public void startOver() {
        selectedOptions.clear();
        // Only the fail flag is cleared for the new attempt; progressSaved stays set.
        failRecorded.set(false);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
    }
}
