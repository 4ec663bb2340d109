// Stand-in for the ad SDK's interstitial ad (no ad SDK is served): no ad ever loads, so isLoaded()
// is always false and callers go straight on.
package unnamed;

import android.content.Context;
import android.util.Log;

public class InterstitialAdHelper {
    private String adUnitId;
    private AdClosedListener adListener;

    public InterstitialAdHelper(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequestFactory request) {
        Log.d("InterstitialAdHelper", "no ad is served for " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d("InterstitialAdHelper", "no ad to show");
    }

    public void setAdListener(AdClosedListener adListener) {
        this.adListener = adListener;
    }
}
