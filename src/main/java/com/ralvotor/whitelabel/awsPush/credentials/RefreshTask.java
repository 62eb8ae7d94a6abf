package com.ralvotor.whitelabel.awsPush.credentials;

/**
 * Refreshes the client's Cognito credentials, then reports the identity id, or the failure, to
 * the callback when there is one.
 */
public class RefreshTask implements Runnable {
    private AwsPushClient client;
    private AwsPushClient.RefreshCallback callback;

    public RefreshTask(AwsPushClient client, AwsPushClient.RefreshCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            client.credentialsProvider.refresh();
            if (callback != null) {
                callback.onSuccess(client.credentialsProvider.getCognitoProvider().getIdentityId());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
