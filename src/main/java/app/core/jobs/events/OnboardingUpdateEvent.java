package app.core.jobs.events;

/** An onboarding task changed: the profile's onboarding progress is shown again. */
public class OnboardingUpdateEvent {
}
