package com.soltator.activities;

/** The sign-in screen: e-mail and password of an existing account. */
public class SignInActivity extends WelcomebackBaseActivity {
}
