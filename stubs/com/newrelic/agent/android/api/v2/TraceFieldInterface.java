// Stand-in for New Relic's TraceFieldInterface (com.newrelic.agent.android.api.v2), implemented by
// classes the agent would trace.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
