/*
 * Resumes a postponed enter transition once the winery image load finishes, whether it succeeded
 * or failed. It does nothing when the binder's context is not a FragmentActivity.
 */
package adventure.binder;

import androidx.fragment.app.FragmentActivity;

public class WineryImageCallback implements com.squareup.picasso.Callback {
  public final WinerySponsorHeaderBinder binder;

  public WineryImageCallback(WinerySponsorHeaderBinder binder) {
    this.binder = binder;
  }

  @Override
  public void onSuccess() {
    if (binder.context instanceof FragmentActivity)
      ((FragmentActivity) binder.context).supportStartPostponedEnterTransition();
  }

  @Override
  public void onError(Exception e) {
    if (binder.context instanceof FragmentActivity)
      ((FragmentActivity) binder.context).supportStartPostponedEnterTransition();
  }
}
