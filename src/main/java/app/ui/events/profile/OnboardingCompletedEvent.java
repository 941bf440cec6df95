package app.ui.events.profile;

/** Every task of the shown onboarding level is done. */
public class OnboardingCompletedEvent {
}
