package com.ralvotor.whitelabel.awsPush.client;

import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.manager.PushTopic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the push topics, keyed by ARN (the default topic, PushConfig.androidArn), and whether push
 * is on. Subscribing through SNS comes with the push work; until then subscribe changes nothing.
 */
public class PushClient {
    private boolean enabled = true;
    private Map<String, PushTopic> topics = new LinkedHashMap<>();

    public PushClient() {
        topics.put(PushConfig.androidArn, new PushTopic(PushConfig.androidArn));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, PushTopic> getTopics() {
        return topics;
    }

    public void subscribe(PushTopic topic, String attribute) {
    }
}
