package com.google.android.gms.auth.api.credentials;

/** Stand-in for the look of the credential picker (its version, prompt and display flags). */
public class CredentialPickerConfig {
    public final int version;
    public final int prompt;

    public CredentialPickerConfig(int version, boolean showAddAccountButton, boolean showCancelButton, boolean forNewAccount, int prompt) {
        this.version = version;
        this.prompt = prompt;
    }
}
