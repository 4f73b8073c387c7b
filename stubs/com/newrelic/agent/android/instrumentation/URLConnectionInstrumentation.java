// Stand-in for New Relic's URLConnectionInstrumentation (com.newrelic.agent.android.
// instrumentation): hands back the connection unchanged, without timing it.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
