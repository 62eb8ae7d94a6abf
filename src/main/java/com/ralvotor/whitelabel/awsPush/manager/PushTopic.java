package com.ralvotor.whitelabel.awsPush.manager;

/**
 * An SNS topic and whether this device is subscribed to it.
 */
public class PushTopic {
    public String arn;
    public volatile boolean subscribed;
    public String subscriptionArn;

    public PushTopic(String arn) {
        this.arn = arn;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
