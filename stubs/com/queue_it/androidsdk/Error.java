// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk), which no registry here serves.
// Kinds of failure reported to listeners.
package com.queue_it.androidsdk;

public enum Error {
    INVALID_RESPONSE,
    SSL_ERROR,
    NETWORK_ERROR,
    REQUEST_ALREADY_IN_PROGRESS
}
