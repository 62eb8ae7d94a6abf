// Stands in for io.fabric.sdk.android.Fabric (Fabric). A crash-reporting service, not served by the
// registry here: it accepts its kits and logs them with android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getName());
        }
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
