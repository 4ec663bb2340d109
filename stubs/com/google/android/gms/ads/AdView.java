// Stand-in for the ad SDK's banner view (no ad SDK is served): an empty FrameLayout (a view group, as a banner is) that
// loads no ad, so at wrap_content it measures 0 high.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import unnamed.AdRequestFactory;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void loadAd(AdRequestFactory request) {
        Log.d("AdView", "no ad is served");
    }
}
