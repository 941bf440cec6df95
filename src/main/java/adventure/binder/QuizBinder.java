/*
 * Renders a take-quiz band as one list row: createViewHolder inflates the row and finds the quiz
 * button once, and bindViewHolder casts the item at the position to TakeQuizBand and attaches a
 * click listener built from this binder and that band.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.TakeQuizBand;

import market.explore.AdventureListener;

public class QuizBinder extends WineListBinder {

  public QuizBinder(app.recycler.composite.RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession, AdventureListener adventureListener) {
    super(renderContext, context, fragmentManager, adventureSession, adventureListener);
  }

  /**
   * Holds the take_quiz view found once at creation, so binding does no view lookup.
   */
  public static class QuizViewHolder extends RecyclerView.ViewHolder {
    public final View quizButton;

    public QuizViewHolder(View view) {
      super(view);
      quizButton = view.findViewById(R.id.take_quiz);
    }
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    QuizViewHolder quizViewHolder = (QuizViewHolder) viewHolder;
    // The item at this position must be a TakeQuizBand, or the cast throws ClassCastException.
    TakeQuizBand takeQuizBand = (TakeQuizBand) items.get(position);
    // A new listener replaces the one left on a recycled holder, so each click reaches the band
    // bound now.
    quizViewHolder.quizButton.setOnClickListener(new TakeQuizClickListener(this, takeQuizBand));
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.take_quiz_binder_item, parent, false);
    return new QuizViewHolder(v);
  }
}
