/*
 * Application subclass that starts Crashlytics through Fabric, enables vector drawables from
 * resources and swaps the monospace system font for a bundled font file; it exposes itself and its
 * context through static getters.
 */
package bellanix.com.boyorgirl;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import bellanix.com.boyorgirl.ui.FontUtils;

public class App extends Application {

    /**
     * Both are set in onCreate and stay null until it runs.
     */
    private static App instance;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        appContext = getApplicationContext();
        FontUtils.replaceSystemFont(this, "MONOSPACE", "comicrelief.ttf");
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
