// Stand-in for the Queue-it Android SDK's QueueITException (com.queue_it.androidsdk).
package com.queue_it.androidsdk;

public class QueueITException extends Exception {
    public QueueITException(String message) {
        super(message);
    }
}
