// Stand-in for Fabric's entry point: a(context, kits) starts the crash report kits; the stand-in
// does nothing more.
package a.a.a.a;

import android.content.Context;

public class c {

    public static void a(Context context, Object... kits) {
    }
}
