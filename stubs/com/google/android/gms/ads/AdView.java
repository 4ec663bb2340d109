// Stand-in for the ad SDK's banner view (no ad SDK is served): a plain empty View that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.AdRequestFactory;

public class AdView extends View {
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
