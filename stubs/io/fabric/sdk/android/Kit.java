// Stands in for io.fabric.sdk.android.Kit (Fabric). A crash-reporting service, not served by the
// registry here; a kit is only accepted and logged.
package io.fabric.sdk.android;

public abstract class Kit {
}
