package com.soltator.activities;

import android.os.Bundle;

/** The first-run screen ("out of the box"): the showcase; asked to sign in, it opens on its account page. */
public class OOTB2 extends ProductShowcaseBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("start_sign_in", false)) {
            viewPager.setCurrentItem(ProductShowcaseAdapter.TITLES.length - 1, false);
        }
    }
}
