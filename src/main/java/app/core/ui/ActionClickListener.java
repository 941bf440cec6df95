package app.core.ui;

import android.view.View;

/** The action of a message's button. */
public interface ActionClickListener extends View.OnClickListener {
}
