/*
 * Stand-in for the ads SDK's banner view: a layout holds it, and loadAd shows the word "Ad" in
 * place of a banner, as no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
