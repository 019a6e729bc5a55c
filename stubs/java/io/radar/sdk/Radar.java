// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): Radar, the SDK's entry point. It keeps the publishable key
// and whether tracking was started; it reports no locations.
package io.radar.sdk;

public final class Radar {

    private static String publishableKey;
    private static boolean tracking;

    private Radar() {
    }

    public static void initialize(String publishableKey) {
        Radar.publishableKey = publishableKey;
    }

    /** Starts tracking once the SDK is initialized. */
    public static void startTracking() {
        if (publishableKey != null) {
            tracking = true;
        }
    }

    public static boolean isTracking() {
        return tracking;
    }
}
