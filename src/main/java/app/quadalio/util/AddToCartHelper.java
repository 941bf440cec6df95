package app.quadalio.util;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.helpers.AdventureSession;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

/** Starts buying a vintage: the quantity picker opens for it, with the session's source. */
public class AddToCartHelper {
    public final FragmentActivity activity;
    public long vintageId;
    /** The card's picture of the wine. */
    public ImageView imageView;
    public AdventureSession session;

    public AddToCartHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setVintageId(long vintageId) {
        this.vintageId = vintageId;
    }

    public void start() {
        QuantityPickerBottomSheetDialogFragment picker = QuantityPickerBottomSheetDialogFragment.newInstanceForPrice(null, vintageId,
                vintageId, null, session != null ? session.source : null, session);
        picker.show(activity.getSupportFragmentManager(), QuantityPickerBottomSheetDialogFragment.TAG);
    }
}
