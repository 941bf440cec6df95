/*
 * Builds the congratulation popup with create and shows it centred in the anchor's window with
 * show; create must run first, since show uses the popup and anchor it sets.
 */
package app.ui.onboarding;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import soltator.web.app.R;

/** The popup that congratulates on a finished onboarding level; a tap anywhere closes it. */
public class CompletionPopup {
    public PopupWindow popup;
    public View anchor;

    public CompletionPopup create(Activity activity, View anchor, boolean dismissOnTouch) {
        this.anchor = anchor;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_onboarding_complete, (ViewGroup) anchor.getRootView(), false);
        // dismissOnTouch sets both focus and outside touch, so a tap outside closes the popup only
        // when it is true; a tap on the content always does.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dismissOnTouch);
        popup.setOutsideTouchable(dismissOnTouch);
        content.setOnClickListener(v -> popup.dismiss());
        return this;
    }

    public void show() {
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
