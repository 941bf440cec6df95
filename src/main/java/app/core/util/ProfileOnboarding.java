package app.core.util;

import app.ui.onboarding.FreshInstallFlag;

/** The profile onboarding's state (FreshInstallFlag) under the name the profile uses. */
public class ProfileOnboarding extends FreshInstallFlag {
}
