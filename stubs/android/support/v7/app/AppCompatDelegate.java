// Stand-in for the support library's AppCompatDelegate: setCompatVectorFromResourcesEnabled(boolean)
// turns vector drawables from resources on or off; the stand-in keeps the flag.
package android.support.v7.app;

public class AppCompatDelegate {

    private static boolean vectorsFromResources;

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        // Only stored; nothing here reads it, so drawable loading never changes.
        vectorsFromResources = enabled;
    }
}
