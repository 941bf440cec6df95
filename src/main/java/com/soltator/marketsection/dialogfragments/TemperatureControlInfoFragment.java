/*
 * Presents a bottom sheet with temperature-control information inflated from a layout. Its
 * read-more button runs CheckoutUtils.runUrlRequest for InfoPage.TEMPERATURE_CONTROL. The style is
 * set in onCreate, before the framework builds the dialog, and setupDialog then fills that dialog
 * with the content view.
 */
package com.soltator.marketsection.dialogfragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.ThrottledClickListener;
import app.quadalio.info.InfoPage;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.marketsection.R;

public class TemperatureControlInfoFragment extends BottomSheetDialogFragment {
    // == Overrides ==
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only affects dialogs created after the call, so it has to happen here and not
        // in setupDialog.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.temperature_control_info, null);

        dialog.setContentView(contentView);

        // The handler is a ThrottledClickListener built with 2000L, so the work goes in
        // onThrottledClick and not onClick.
        contentView.findViewById(R.id.read_more).setOnClickListener(new ThrottledClickListener(2000L) {
            @Override
            public void onThrottledClick(View v) {
                CheckoutUtils.runUrlRequest(getActivity(), InfoPage.TEMPERATURE_CONTROL);
            }
        });
    }
}
