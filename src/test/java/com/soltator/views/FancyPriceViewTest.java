/*
 * Checks price formatting. avgPriceFormatter drops a whole-number .00 but keeps cents such as
 * 12.50, while avgPriceFormatterWithZeroes keeps two decimals for USD, and JPY shows none, as in
 * ¥1,200. FancyPriceView is then checked for an EUR price.
 */
package com.soltator.views;

import static org.junit.Assert.assertEquals;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.Currency;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FancyPriceViewTest {

    @Test
    public void averagePricesDropWholeCentsWhileFullPricesKeepThem() {
        Currency usd = Currency.getInstance("USD");
        assertEquals("$12", TextUtils.avgPriceFormatter(12, usd, Locale.US));
        assertEquals("$12.50", TextUtils.avgPriceFormatter(12.5, usd, Locale.US));
        assertEquals("$12.00", TextUtils.avgPriceFormatterWithZeroes(12, usd, Locale.US).toString());
        assertEquals("¥1,200", TextUtils.avgPriceFormatterWithZeroes(1200, Currency.getInstance("JPY"), Locale.US).toString());

        // Pins the JVM default locale to US before the view formats, so the expected text is
        // €1,234.00 for an amount of 1234 in EUR.
        Locale.setDefault(Locale.US);
        CheckoutPriceBackend price = new CheckoutPriceBackend();
        price.amount = 1234;
        price.currency = Currency.getInstance("EUR");
        FancyPriceView view = new FancyPriceView(RuntimeEnvironment.getApplication(), null);
        view.setPrice(price);
        assertEquals("€1,234.00", view.getText().toString());
    }
}
