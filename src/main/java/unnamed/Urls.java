package unnamed;

public class Urls {
    // The policy page ships in the app's assets.
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";
}
