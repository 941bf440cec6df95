package com.soltator.activities;

/** "Welcome back": the sign-in of an e-mail that has an account already. */
public class WelcomebackActivity extends WelcomebackBaseActivity {
}
