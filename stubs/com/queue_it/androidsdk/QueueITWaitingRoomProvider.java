// Stand-in for the Queue-it Android SDK's QueueITWaitingRoomProvider (com.queue_it.androidsdk).
// The Queue-it service is not reachable: every pass attempt ends in onFailure with a network
// error.
package com.queue_it.androidsdk;

import android.app.Activity;

public class QueueITWaitingRoomProvider {
    private final String customerId;
    private final String eventOrAliasId;
    private final QueueITWaitingRoomProviderListener listener;
    private boolean requestInProgress;

    public QueueITWaitingRoomProvider(Activity activity, String customerId, String eventOrAliasId, String layoutName,
                                      String language, QueueITWaitingRoomProviderListener listener)
            throws QueueITException {
        if (customerId == null || customerId.isEmpty()) {
            throw new QueueITException("customerId must have a value");
        }
        if (eventOrAliasId == null || eventOrAliasId.isEmpty()) {
            throw new QueueITException("eventOrAliasId must have a value");
        }
        this.customerId = customerId;
        this.eventOrAliasId = eventOrAliasId;
        this.listener = listener;
    }

    public void tryPass() throws QueueITException {
        if (requestInProgress) {
            throw new QueueITException("Request is already in progress");
        }
        requestInProgress = true;
        try {
            // Fails synchronously here, unlike the real SDK, which answers after its network
            // request; the in-progress flag is set only while the listener runs.
            listener.onFailure("Queue-it service not reachable for " + customerId + "/" + eventOrAliasId,
                    Error.NETWORK_ERROR);
        } finally {
            requestInProgress = false;
        }
    }
}
