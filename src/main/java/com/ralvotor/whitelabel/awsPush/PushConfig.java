package com.ralvotor.whitelabel.awsPush;

/**
 * Push settings. AppConfig.parseConfig fills them from the app meta: gcm_id, aws_id,
 * aws_pool_id (the Cognito identity pool), android_a_arn (the default topic) and
 * aws_android_arn (the SNS platform application). registrationToken is the device's push token.
 */
public class PushConfig {
    public static String gcmId = "";
    public static String awsId = "";
    public static String awsPoolId = "";
    public static String androidArn = "";
    public static String awsAndroidArn = "";
    public static String registrationToken = "";
}
