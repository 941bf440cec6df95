/*
 * Supplies one shared OkDialogClick instance for dialogs to reuse.
 */
package app.soltator.handlers;

import app.activity.handlers.OkDialogClick;

/** Closes the dialog. */
public class OkClickListener extends OkDialogClick {
    public static final OkClickListener INSTANCE = new OkClickListener();
}
