// Stand-in for the ad SDK's initialisation with the app's ad id (no ad SDK is served): it only keeps
// the id.
package unnamed;

import android.content.Context;

public class AppIdSetup {
    public static String appId;

    public static void setAppId(Context context, String appId) {
        AppIdSetup.appId = appId;
    }
}
