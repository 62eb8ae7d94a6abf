// Stands in for com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException (AWS
// Mobile Analytics). That SDK is not served by the registry here (only aws-android-sdk-core and -sns
// are), and its service cannot be reached.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

// never thrown here: the stand-in manager always starts
public class InitializationException extends Exception {
}
