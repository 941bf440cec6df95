package com.soltator.views;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Prices and dates as the screens show them. */
public class TextUtils {

    /** The price in its currency, with decimals only when it has cents: "$12" or "$12.50". */
    public static String avgPriceFormatter(double amount, Currency currency, Locale locale) {
        NumberFormat format = currencyFormat(currency, locale);
        if (amount == Math.rint(amount)) {
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(0);
        }
        return format.format(amount);
    }

    /** The same, in the locale of the context's configuration. */
    public static String avgPriceFormatter(double amount, Currency currency, Context context) {
        return avgPriceFormatter(amount, currency, context.getResources().getConfiguration().locale);
    }

    /** The price in its currency, always with its decimals: "$12.00". */
    public static String avgPriceFormatterWithZeroes(double amount, Currency currency, Locale locale) {
        return currencyFormat(currency, locale).format(amount);
    }

    public static NumberFormat currencyFormat(Currency currency, Locale locale) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(currency);
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return format;
    }

    /** How long ago a review was written (created is in milliseconds), by days: "Today", "3 days ago". */
    public static CharSequence getLogManagerReviewsDaysPassed(Context context, Long created) {
        return DateUtils.getRelativeTimeSpanString(created, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
    }
}
