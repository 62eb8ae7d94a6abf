// Stands in for com.crashlytics.android.Crashlytics (Crashlytics). A crash-reporting service, not
// served by the registry here: the kit is accepted by the stand-in Fabric and reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
