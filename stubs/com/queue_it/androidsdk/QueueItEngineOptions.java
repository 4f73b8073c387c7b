// Stand-in for the Queue-it Android SDK's QueueItEngineOptions (com.queue_it.androidsdk).
package com.queue_it.androidsdk;

public class QueueItEngineOptions {
    private final boolean disableBackButtonFromWR;

    public QueueItEngineOptions(boolean disableBackButtonFromWR) {
        this.disableBackButtonFromWR = disableBackButtonFromWR;
    }

    public boolean isBackButtonDisabledFromWR() {
        return disableBackButtonFromWR;
    }
}
