package com.soltator.activities;

/** The "why not register?" screen. */
public class WhyNotRegisterActivity extends WhyNotRegisterBaseActivity {
}
