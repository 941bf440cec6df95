/*
 * When the animation ends, shows the activity's action button, hides the animated view and removes
 * its click listener so it stops responding. It then clicks the action button programmatically, so
 * the button's own handler takes over.
 */
package app.market.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.soltator.marketsection.activities.WineClubPresentationActivity;

public class WineClubPresentationAnimatorListener extends AnimatorListenerAdapter {
   public final WineClubPresentationActivity activity;
   public final View view;

   public WineClubPresentationAnimatorListener(WineClubPresentationActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.activity.actionButton.setVisibility(View.VISIBLE);
      this.view.setVisibility(View.INVISIBLE);
      this.view.setOnClickListener(null);
      this.activity.actionButton.performClick();
   }
}
