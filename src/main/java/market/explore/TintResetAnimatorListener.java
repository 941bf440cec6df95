/*
 * When an animation ends, clears the tint on the view's background and then reports completion
 * through the callback.
 */
package market.explore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TintResetAnimatorListener extends AnimatorListenerAdapter
{
	public final View view;
	public final Callback callback;

	public TintResetAnimatorListener(final View view, final Callback callback)
	{
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		view.getBackground().setTintList(null);
		callback.onFinished();
	}
}
