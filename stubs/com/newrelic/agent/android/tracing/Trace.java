// Stand-in for New Relic's tracing Trace (com.newrelic.agent.android.tracing.Trace): an empty
// trace handle, as no agent records traces here.
package com.newrelic.agent.android.tracing;

public class Trace {
}
