package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.quadalio.cart.CartManager;
import app.quadalio.events.cart.CartChangedEvent;
import app.ui.listeners.ZipCodeSuccessCallback;
import soltator.web.app.R;

/**
 * Asks for the zip code the carts of a country ship to. The country's address format gives the
 * zip field's format; a saved zip goes on to the pending add to cart (addToCartArgs), if any.
 */
public class InputZipCodeBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public TextInputLayout zipInputLayout;
    public View progressView, submitButton;
    public String source, countryCode;
    public boolean updateCart;
    /** The id the carts' answer is looked up under (the cart the prompt is for). */
    public Long vintageId;
    public QuantityPickerBottomSheetDialogFragment.AddToCartArgs addToCartArgs;

    /** Hands a saved zip code on from the dialog. */
    public static class ZipCodeSubmitter {
        public final InputZipCodeBottomSheetDialogFragment fragment;

        public ZipCodeSubmitter(InputZipCodeBottomSheetDialogFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Takes the country's address format and arms the submit button with its zip field. */
    public static class ZipFieldsCallback extends ZipCodeSubmitter implements CartManager.CartHolder {
        public final InputZipCodeBottomSheetDialogFragment outer;

        public ZipFieldsCallback(InputZipCodeBottomSheetDialogFragment outer) {
            super(outer);
            this.outer = outer;
        }

        @Override
        public void onAddressFormatLoaded(AddressFormat addressFormat) {
            Field zip = new Field();
            if (addressFormat != null && addressFormat.display_fields != null) {
                for (Field field : addressFormat.display_fields) {
                    if ("zip".equals(field.key)) {
                        zip = field;
                    }
                }
            }
            arm(zip);
        }

        @Override
        public void onAddressFormatError(String errorCode, String errorMessage) {
            arm(new Field());
        }

        private void arm(Field zip) {
            outer.progressView.setVisibility(View.GONE);
            outer.submitButton.setOnClickListener(new app.ui.listeners.ZipCodeSubmitListener(this, zip));
        }
    }

    public static InputZipCodeBottomSheetDialogFragment newInstance(QuantityPickerBottomSheetDialogFragment.AddToCartArgs args,
            String source, String countryCode, boolean updateCart, Long vintageId) {
        InputZipCodeBottomSheetDialogFragment fragment = new InputZipCodeBottomSheetDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("add_to_cart_args", args);
        arguments.putString("source", source);
        arguments.putString("country_code", countryCode);
        arguments.putBoolean("update_cart", updateCart);
        arguments.putSerializable("vintage_id", vintageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The server took the zip code on the carts: the carts are shown again and the flow goes on. */
    public static void onZipCodeSaved(InputZipCodeBottomSheetDialogFragment fragment, String zipCode) {
        EventBus.getDefault().post(new CartChangedEvent());
        new ZipCodeSuccessCallback(fragment, zipCode).onSuccess(new HashMap<>());
    }

    /** Sets the zip code on the carts that ship to the dialog's country. */
    public static void submitZipCode(InputZipCodeBottomSheetDialogFragment fragment, String zipCode) {
        fragment.progressView.setVisibility(View.VISIBLE);
        CartManager.validateAddressField(fragment.getActivity(), fragment.countryCode, "zip", zipCode,
                new ZipCodeSuccessCallback(fragment, zipCode), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToCartArgs = (QuantityPickerBottomSheetDialogFragment.AddToCartArgs) getArguments().getSerializable("add_to_cart_args");
        source = getArguments().getString("source");
        countryCode = getArguments().getString("country_code");
        updateCart = getArguments().getBoolean("update_cart");
        vintageId = (Long) getArguments().getSerializable("vintage_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_zip_code, container, false);
        zipInputLayout = view.findViewById(R.id.zip_input_layout);
        progressView = view.findViewById(R.id.progress);
        submitButton = view.findViewById(R.id.submit);
        CartManager.fetchAddressFormat(getActivity(), countryCode, new ZipFieldsCallback(this));
        return view;
    }
}
