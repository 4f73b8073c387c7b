// Stand-in for New Relic's OkHttp3Instrumentation (com.newrelic.agent.android.instrumentation.
// okhttp3): builds the request as OkHttp would, without tracing headers.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
