// Stand-in for the Queue-it Android SDK's QueueTryPassResult (com.queue_it.androidsdk).
package com.queue_it.androidsdk;

public class QueueTryPassResult {
    private final String queueItToken;
    private final String queueUrl;
    private final String targetUrl;
    private final int urlTTLInMinutes;
    private final boolean passedThrough;
    private final RedirectType redirectType;

    public QueueTryPassResult(String queueItToken, String queueUrl, String targetUrl, int urlTTLInMinutes,
                              boolean passedThrough, RedirectType redirectType) {
        this.queueItToken = queueItToken;
        this.queueUrl = queueUrl;
        this.targetUrl = targetUrl;
        this.urlTTLInMinutes = urlTTLInMinutes;
        this.passedThrough = passedThrough;
        this.redirectType = redirectType;
    }

    public String getQueueItToken() {
        return queueItToken;
    }

    public String getQueueUrl() {
        return queueUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getUrlTTLInMinutes() {
        return urlTTLInMinutes;
    }

    public boolean isPassedThrough() {
        return passedThrough;
    }

    public RedirectType getRedirectType() {
        return redirectType;
    }
}
