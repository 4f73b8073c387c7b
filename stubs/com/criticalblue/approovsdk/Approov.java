// Stand-in for the Approov attestation SDK (com.criticalblue.approovsdk.Approov), which no
// registry here serves. It behaves as if the Approov service cannot be reached: no token, no
// configuration update, no pins, so the app's own no-network paths run.
package com.criticalblue.approovsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Approov {
    private static boolean initialized;

    private Approov() {
    }

    public enum TokenFetchStatus {
        SUCCESS,
        NO_NETWORK,
        POOR_NETWORK,
        MITM_DETECTED,
        NO_APPROOV_SERVICE,
        BAD_URL,
        UNKNOWN_URL,
        UNPROTECTED_URL,
        NO_NETWORK_PERMISSION,
        MISSING_LIB_DEPENDENCY,
        INTERNAL_ERROR
    }

    public static final class TokenFetchResult {
        private final TokenFetchStatus status;

        TokenFetchResult(TokenFetchStatus status) {
            this.status = status;
        }

        public TokenFetchStatus getStatus() {
            return status;
        }

        public String getToken() {
            return "";
        }

        public String getLoggableToken() {
            return "";
        }

        public boolean isConfigChanged() {
            return false;
        }
    }

    /**
     * Needs an initial configuration; without one it refuses, as the SDK does.
     */
    public static void initialize(Context context, String initialConfig, String updateConfig, String comment) {
        if (context == null || initialConfig == null) {
            throw new IllegalArgumentException("Approov needs a context and an initial configuration");
        }
        initialized = true;
    }

    /**
     * The service cannot be reached, so there is never a new configuration.
     */
    public static String fetchConfig() {
        return null;
    }

    public static TokenFetchResult fetchApproovTokenAndWait(String url) {
        return new TokenFetchResult(initialized ? TokenFetchStatus.NO_NETWORK : TokenFetchStatus.INTERNAL_ERROR);
    }

    public static Map<String, List<String>> getPins(String pinType) {
        return Collections.emptyMap();
    }
}
