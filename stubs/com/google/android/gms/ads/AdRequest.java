/*
 * Stand-in for the ads SDK's ad request: its Builder builds an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
