package com.stripe.android.model;

/** Stand-in for Stripe's setup intent: its id, status and the error of its last setup attempt. */
public class SetupIntent implements StripeIntent {
    private final String id;
    private final Status status;
    private final Error lastSetupError;

    public SetupIntent(String id, Status status, String lastSetupError) {
        this.id = id;
        this.status = status;
        this.lastSetupError = lastSetupError != null ? new Error(lastSetupError) : null;
    }

    public String getId() {
        return id;
    }

    public Status getStatus() {
        return status;
    }

    public Error getLastSetupError() {
        return lastSetupError;
    }

    public static class Error {
        private final String message;

        Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
