// Stand-in for the support library's AppCompatDelegate: a(boolean) turns vector drawables from
// resources on or off; the stand-in keeps the flag.
package android.support.v7.app;

public class e {

    private static boolean vectorsFromResources;

    public static void a(boolean enabled) {
        vectorsFromResources = enabled;
    }
}
