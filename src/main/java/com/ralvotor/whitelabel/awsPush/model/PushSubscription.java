package com.ralvotor.whitelabel.awsPush.model;

import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.awsPush.manager.PushTopic;

/**
 * The device's subscription to one topic, made through the client under "default".
 */
public class PushSubscription {
    private PushClient client;
    private PushTopic topic;

    public PushSubscription(PushClient client, PushTopic topic) {
        this.client = client;
        this.topic = topic;
    }

    public void subscribe() {
        client.subscribe(topic, "default");
    }

    public boolean isSubscribed() {
        return topic.isSubscribed();
    }
}
