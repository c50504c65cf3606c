// Stand-in for Fabric's entry point: with(context, kits) starts the crash report kits; the stand-in
// does nothing more.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
