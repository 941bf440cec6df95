package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.Currency;
import java.util.Locale;

/** A price (or a buy button with one) shown in its currency, with its decimals. */
public class FancyPriceView extends AppCompatTextView {

    public FancyPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(double amount, Currency currency) {
        setText(TextUtils.avgPriceFormatterWithZeroes(amount, currency, Locale.getDefault()));
    }

    public void setPrice(CheckoutPriceBackend price) {
        setPrice(price.amount, price.currency);
    }

    /** The cart's total. */
    public void setPrice(CartBackend cart) {
        setPrice(cart.total_amount.doubleValue(), cart.currency);
    }
}
