/*
 * Shows a club's selling points in a horizontal carousel; the next button scrolls it with a smooth
 * scroller. The join button first grows by a fifth over 200 ms before its animator listener takes
 * over.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.R;

import app.market.listeners.WineClubNextUspClickListener;
import app.market.listeners.WineClubPresentationAnimatorListener;
import app.market.listeners.WineClubPresentationClickListener;

/**
 * How a wine club works, told in a carousel of its selling points ("next" moves on); its join
 * button answers RESULT_OK to the club's main page.
 */
public class WineClubPresentationActivity extends BaseActivity {
    /**
     * 0 when the extra is missing.
     */
    public long clubId;
    public RecyclerView uspList;
    public UspAdapter uspAdapter;
    public View actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_club_presentation);
        clubId = getIntent().getLongExtra("wine club id", 0);
        uspList = findViewById(R.id.usp_list);
        // Horizontal and not reversed, so position 0 is the first point, shown at the start.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        uspList.setLayoutManager(layoutManager);
        uspAdapter = new UspAdapter();
        uspList.setAdapter(uspAdapter);
        // Gets the layout manager and a smooth scroller built for this activity.
        findViewById(R.id.next).setOnClickListener(new WineClubNextUspClickListener(this, layoutManager, new LinearSmoothScroller(this)));
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(new WineClubPresentationClickListener(this));
        // Scales to 1.2 in both directions over 200 ms; the listener is passed the clicked view.
        findViewById(R.id.join).setOnClickListener(v -> v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
                .setListener(new WineClubPresentationAnimatorListener(this, v)));
    }

    /** Whether the carousel shows the selling point at the position. */
    public boolean hasItemAt(int position) {
        // findViewByPosition returns null for a position not currently laid out, so this is true
        // only while that point's view exists.
        return uspList.getLayoutManager().findViewByPosition(position) != null;
    }

    /** The selling points: their titles, texts and the names analytics knows them by. */
    public static class UspAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * NAMES, TITLES and TEXTS are read by the same position, so all three need the same length
         * and order; the count comes from NAMES.
         */
        static final String[] NAMES = {"Uniquely yours", "Handpicked", "Delivered", "No commitment"};
        static final int[] TITLES = {R.string.wine_club_usp_uniquely_yours, R.string.wine_club_usp_handpicked,
                R.string.wine_club_usp_delivered, R.string.wine_club_usp_no_commitment};
        static final int[] TEXTS = {R.string.wine_club_usp_uniquely_yours_text, R.string.wine_club_usp_handpicked_text,
                R.string.wine_club_usp_delivered_text, R.string.wine_club_usp_no_commitment_text};

        public String getUspName(int position) {
            // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return NAMES[position];
        }

        @Override
        public int getItemCount() {
            return NAMES.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_club_usp, parent, false)) {
            };
        }

        /**
         * Position 1, for example, shows the handpicked title and text.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(TITLES[position]);
            ((TextView) holder.itemView.findViewById(R.id.text)).setText(TEXTS[position]);
        }
    }
}
