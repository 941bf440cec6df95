package com.google.android.gms.auth.api.credentials;

/** Stand-in for a request to the hint picker: which account types to offer. */
public class HintRequest {
    public final CredentialPickerConfig config;
    public final String[] accountTypes;

    public HintRequest(int version, CredentialPickerConfig config, boolean emailAddressIdentifierSupported, boolean phoneNumberIdentifierSupported,
            String[] accountTypes, boolean idTokenRequested, String serverClientId, String idTokenNonce) {
        this.config = config;
        this.accountTypes = accountTypes;
    }
}
