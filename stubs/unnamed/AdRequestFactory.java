// Stand-in for the ad SDK's ad request (no ad SDK is served): a request that carries nothing.
package unnamed;

public class AdRequestFactory {

    public static class AdRequestBuilder {
        public AdRequestFactory build() {
            return new AdRequestFactory();
        }
    }
}
