// Stand-in for the Queue-it Android SDK's QueueITWaitingRoomView (com.queue_it.androidsdk). No
// waiting-room page can be loaded: showing it reports a network error to the listener.
package com.queue_it.androidsdk;

import android.app.Activity;

public class QueueITWaitingRoomView {
    private final QueueListener listener;
    private int delayMillis;

    public QueueITWaitingRoomView(Activity activity, QueueListener listener, QueueItEngineOptions options) {
        this.listener = listener;
    }

    public void setViewDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void showQueue(QueueTryPassResult queueTryPassResult) {
        listener.onError(Error.NETWORK_ERROR, "Queue-it waiting room not reachable");
    }
}
