package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad request and its builder. Ads are not rebuilt: the request
 * carries nothing and never loads an ad.
 */
public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
