// Stand-in for the Queue-it Android SDK's RedirectType (com.queue_it.androidsdk): how a pass
// attempt was answered.
package com.queue_it.androidsdk;

public enum RedirectType {
    queue,
    safetynet,
    disabled,
    afterevent,
    idle
}
