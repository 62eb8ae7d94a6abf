package com.ralvotor.whitelabel.awsPush.client;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.credentials.AwsPushClient;
import com.ralvotor.whitelabel.awsPush.manager.PushTopic;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the push topics, keyed by ARN (the default topic, PushConfig.androidArn), and whether push
 * is on. The device joins SNS as an endpoint of the platform application PushConfig.awsAndroidArn
 * with its registration token, under Cognito credentials from the pool PushConfig.awsPoolId; the
 * calls run one after another on a background thread, so a subscribe made while push is off, or an
 * unsubscribe of a topic never joined, changes nothing.
 */
public class PushClient {
    private Context context;
    private volatile boolean enabled = true;
    private Map<String, PushTopic> topics = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AmazonSNSClient sns;
    private String endpointArn;

    public PushClient(Context context) {
        this.context = context.getApplicationContext();
        topics.put(PushConfig.androidArn, new PushTopic(PushConfig.androidArn));
    }

    /**
     * Off leaves every subscribed topic, on joins every topic again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (PushTopic topic : topics.values()) {
            if (enabled) {
                subscribe(topic, "default");
            } else {
                unsubscribe(topic);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Map<String, PushTopic> getTopics() {
        return topics;
    }

    public void subscribe(final PushTopic topic, String attribute) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!enabled || topic.subscribed)
                    return;
                try {
                    topic.subscriptionArn = getSns().subscribe(new SubscribeRequest(topic.arn, "application", getEndpointArn())).getSubscriptionArn();
                    topic.subscribed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void unsubscribe(final PushTopic topic) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!topic.subscribed)
                    return;
                try {
                    getSns().unsubscribe(new UnsubscribeRequest(topic.subscriptionArn));
                    topic.subscribed = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private AmazonSNSClient getSns() {
        if (sns == null) {
            ClientConfiguration config = new ClientConfiguration();
            sns = new AmazonSNSClient(new AwsPushClient(context, config).getCredentialsProvider(), config);
            sns.setRegion(Region.getRegion(Regions.fromName(PushConfig.awsPoolId.split(":")[0])));
        }
        return sns;
    }

    private String getEndpointArn() {
        if (endpointArn == null) {
            endpointArn = getSns().createPlatformEndpoint(new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(PushConfig.awsAndroidArn)
                    .withToken(PushConfig.registrationToken)).getEndpointArn();
        }
        return endpointArn;
    }
}
