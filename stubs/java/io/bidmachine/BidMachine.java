// Stand-in for BidMachine's SDK entry: its version, privacy and test settings, start-up and bid
// tokens, which carry the source id, the format and those settings.
package io.bidmachine;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

public class BidMachine {
    public static final String VERSION = "3.5.1";
    private static String sourceId;
    private static boolean coppa;
    private static boolean consent;
    private static String consentString;
    private static String usPrivacyString;
    private static boolean loggingEnabled;
    private static boolean testMode;

    public static void setCoppa(boolean coppa) {
        BidMachine.coppa = coppa;
    }

    public static void setConsentConfig(boolean consent, String consentString) {
        BidMachine.consent = consent;
        BidMachine.consentString = consentString;
    }

    public static void setUSPrivacyString(String usPrivacyString) {
        BidMachine.usPrivacyString = usPrivacyString;
    }

    public static void setLoggingEnabled(boolean loggingEnabled) {
        BidMachine.loggingEnabled = loggingEnabled;
    }

    public static void setTestMode(boolean testMode) {
        BidMachine.testMode = testMode;
    }

    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        BidMachine.sourceId = sourceId;
        if (loggingEnabled) {
            Log.d("BidMachine", "initialized for source " + sourceId);
        }
        callback.onInitialized();
    }

    /** An empty token for a null format. */
    public static void getBidToken(Context context, AdsFormat format, BidTokenCallback callback) {
        // Unlike BidMachine's own opaque token, this one is only these settings joined by bars and
        // Base64-encoded, so a call before initialize carries the text null for the source id.
        String request = sourceId + "|" + format + "|" + coppa + "|" + consent + "|" + consentString + "|" + usPrivacyString + "|" + testMode;
        callback.onCollected(format == null ? "" : Base64.encodeToString(request.getBytes(), Base64.NO_WRAP));
    }
}
