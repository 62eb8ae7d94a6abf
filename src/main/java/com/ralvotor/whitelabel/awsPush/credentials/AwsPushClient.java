/*
 * Supplies AWS credentials from a Cognito identity pool for the push code. The constructor builds
 * a wrapper that implements AWSCredentialsProvider. It then stores a
 * CognitoCachingCredentialsProvider in that wrapper, using the pool id and region taken from
 * PushConfig, and starts a credential refresh on a new thread. getCredentialsProvider hands out
 * the wrapper, which forwards getCredentials and refresh to the Cognito provider.
 */
package com.ralvotor.whitelabel.awsPush.credentials;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.ralvotor.whitelabel.awsPush.PushConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AwsPushClient {
   private static final String logTag = AwsPushClient.class.getSimpleName();
    private final Context context;
    private final ClientConfiguration clientConfig;
    /**
     * Package-visible wrapper that getCredentialsProvider returns; its Cognito provider is set
     * once, during construction.
     */
    final CognitoCredentialsWrapper credentialsProvider;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public AwsPushClient(Context context, ClientConfiguration awsConfig) {
        this.context = context;
        this.clientConfig = awsConfig;
        // The wrapper must exist before createProvider stores the Cognito provider in it; the
        // refresh is started only after that, with no callback.
        credentialsProvider = new CognitoCredentialsWrapper();
        createProvider(this.context,this.clientConfig);
        refreshCredentials(null);
    }

    /**
     * A null awsPoolId, or a prefix that Regions.fromName does not know, throws here and the
     * exception leaves the constructor.
     */
    private void createProvider(Context context, ClientConfiguration clientConfiguration) {
        // PushConfig is read only at this point, so AppConfig.parseConfig must already have filled
        // awsPoolId; later changes are not picked up by this client. A Cognito pool id starts with
        // its region, e.g. "us-east-1:...".
        setProvider(
                context,
            new CognitoCachingCredentialsProvider(
                        context,
                    /* get the context for the application */
                    PushConfig.awsPoolId,
                    /* Identity Pool ID */
                    Regions.fromName(PushConfig.awsPoolId.split(":")[0]),
                    /* Region for your identity pool*/
                    clientConfiguration));
    }

    private void setProvider(Context context,CognitoCachingCredentialsProvider cognitoCredentialsProvider) {
        credentialsProvider.setCognitoProvider(cognitoCredentialsProvider);
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public void refreshCredentials(RefreshCallback handler) {
        // Each call starts a fresh thread for a RefreshTask built from this client and the given
        // handler, which may be null.
        new Thread(new RefreshTask(this,handler)).start();
    }

    /**
     * refresh has no catch, so an exception from the Cognito provider reaches the caller, unlike
     * getCredentials.
     */
    class CognitoCredentialsWrapper implements AWSCredentialsProvider {
        private CognitoCachingCredentialsProvider cognitoProvider;

        private CognitoCredentialsWrapper() {

        }

        public CognitoCachingCredentialsProvider getCognitoProvider() {
            return cognitoProvider;
        }

        public void setCognitoProvider(CognitoCachingCredentialsProvider val) {
            this.cognitoProvider = val;
        }

        @Override
        public AWSCredentials getCredentials() {
            AWSSessionCredentials creds = null;
            // Any exception from Cognito is printed and swallowed, so callers get null instead of
            // credentials and must check for it.
            try {
                creds = cognitoProvider.getCredentials();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            return creds;
        }

        @Override
        public void refresh() {
            cognitoProvider.refresh();
        }
    }


    public interface RefreshCallback {
        void onSuccess(String response);
        void onError(Exception e);
    }
}
