// Stand-in for the Queue-it Android SDK's QueueListener (com.queue_it.androidsdk): what the
// waiting room reports.
package com.queue_it.androidsdk;

public abstract class QueueListener {
    public abstract void onQueuePassed(QueuePassedInfo queuePassedInfo);

    public void onQueueViewWillOpen() {
    }

    public abstract void onError(Error error, String errorMessage);
}
