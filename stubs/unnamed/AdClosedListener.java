// Stand-in for the ad SDK's listener of a closed interstitial (no ad SDK is served).
package unnamed;

public interface AdClosedListener {
    void onAdClosed();
}
