package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link to share, with its quote. */
public class ShareLinkContent {
    /**
     * The SDK has getters getContentUrl and getQuote; this stub has fields.
     */
    public final Uri contentUrl;
    public final String quote;

    ShareLinkContent(Uri contentUrl, String quote) {
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    public static class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, quote);
        }
    }
}
