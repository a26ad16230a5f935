/*
 * Stand-in for the AdMob banner, written for this project: it fetches nothing, and once an ad
 * is asked for it shows a plain grey banner in its place.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(0xFFB0B0B0);
    }
}
