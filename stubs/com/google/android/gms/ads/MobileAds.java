/*
 * Stand-in for the ads SDK's entry point, which no registry here serves: initialize takes the app
 * id and does nothing, as no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
